// Stand-in for AMap search's GeocodeResult (served, but its searches need AMap's servers, which can't be
// reached here): named by the listener only; the app makes no address-to-point search.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
