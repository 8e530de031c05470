/*
 * Receives the query text each time the search bar starts a search.
 */
package me.andpay.map.cmview;

public interface SearchBarDoSearchCallback {
    public void dosearch(String searchWords);
}
