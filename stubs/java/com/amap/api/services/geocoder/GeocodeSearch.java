// Stand-in for AMap search's GeocodeSearch (served, but it needs AMap's geocoding servers, which can't be
// reached here): reverse geocoding from a small table of places kept in stubs/places.tsv (on the class
// path as /places.tsv). getFromLocationAsyn answers on the main thread with the place nearest the point.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    /** AMap's result code of a successful search. */
    private static final int SUCCESS = 1000;
    private static List<String[]> places;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {

        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    public GeocodeSearch(Context context) throws Exception {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        double lat = query.point.getLatitude();
        double lng = query.point.getLongitude();
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] p : places()) {
            // Columns: province, city, district, cityCode, latitude, longitude, formatted address.
            double dLat = Double.parseDouble(p[4]) - lat;
            double dLng = (Double.parseDouble(p[5]) - lng) * Math.cos(Math.toRadians(lat));
            double d = dLat * dLat + dLng * dLng;
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        RegeocodeResult result = new RegeocodeResult(
                new RegeocodeAddress(nearest[0], nearest[1], nearest[2], nearest[3], nearest[6]));
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(result, SUCCESS);
            }
        });
    }

    private static synchronized List<String[]> places() {
        if (places == null) {
            List<String[]> read = new ArrayList<>();
            try (InputStream in = GeocodeSearch.class.getResourceAsStream("/places.tsv")) {
                if (in == null) {
                    throw new IllegalStateException("/places.tsv is not on the class path");
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                for (String line; (line = reader.readLine()) != null; ) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        read.add(line.split("\t"));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            places = read;
        }
        return places;
    }
}
