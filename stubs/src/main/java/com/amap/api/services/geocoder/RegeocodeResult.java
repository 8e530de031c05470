// Stand-in for the AMap search SDK's RegeocodeResult (com.amap.api.services.geocoder): reverse geocoding is never asked for here.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
