// Stand-in for the AMap search SDK's AMapException (com.amap.api.services.core): a failed search.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }
}
