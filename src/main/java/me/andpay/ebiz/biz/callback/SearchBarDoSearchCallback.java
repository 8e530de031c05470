/*
 * Implemented by the page that owns the bar; SearchBranchActivity ignores blank keywords before it
 * sends a request.
 */
package me.andpay.ebiz.biz.callback;

/**
 * 搜索栏点击搜索时的回调（TiSearchBar）
 */
public interface SearchBarDoSearchCallback {

	public void dosearch(String keyword);
}
