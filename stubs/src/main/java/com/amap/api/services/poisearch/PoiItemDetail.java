// Stand-in for the AMap search SDK's PoiItemDetail (com.amap.api.services.poisearch): detail searches are never made here.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
