/*
 * Stand-in for the app's back end (see stubs/server/README.md): the near-stores map of the home
 * page (RetailNearStoreFragment): 882 the stores within the seed's radius of a place (WGS-84),
 * nearest first; 883 the records of one store (activation, distribution, error correction). The
 * seed's "nearStores" holds the radius and the stores with their records.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class NearStoreOps {

    static final int ERR_PLACE = 88201;
    static final int ERR_NO_STORE = 88301;
    private static final double EARTH_RADIUS_M = 6371000;

    private final StubData mData;

    public NearStoreOps(StubData data) {
        mData = data;
    }

    private JsonObject seed() {
        return mData.seed().getAsJsonObject("nearStores");
    }

    /** 882: the stores within radiusMeters of (lat, lng), nearest first -> {stores: [M882Records]}. */
    public BinaryOps.Reply near(JsonObject req) {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(BinaryOps.str(req, "lat"));
            lng = Double.parseDouble(BinaryOps.str(req, "lng"));
        } catch (RuntimeException e) {
            return BinaryOps.Reply.error(ERR_PLACE);
        }
        double radius = seed().get("radiusMeters").getAsDouble();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed().getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            double d = distance(lat, lng, s.get("latitude").getAsDouble(), s.get("longitude").getAsDouble());
            if (d <= radius) {
                JsonObject store = new JsonObject();
                for (String key : new String[]{"poiCode", "poiName", "address", "latitude", "longitude", "type"}) {
                    store.addProperty(key, BinaryOps.str(s, key));
                }
                store.addProperty("distance", d);
                found.add(store);
            }
        }
        found.sort(Comparator.comparingDouble(s -> s.get("distance").getAsDouble()));
        JsonArray stores = new JsonArray();
        for (JsonObject s : found) {
            s.remove("distance");
            stores.add(s);
        }
        JsonObject reply = new JsonObject();
        reply.add("stores", stores);
        return BinaryOps.Reply.ok(reply);
    }

    /** 883: the records the store poiCode has -> {activation, distribution, errorCorrection}. */
    public BinaryOps.Reply records(JsonObject req) {
        String poiCode = BinaryOps.str(req, "poiCode");
        for (JsonElement e : seed().getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (String.valueOf(poiCode).equals(BinaryOps.str(s, "poiCode"))) {
                JsonObject reply = new JsonObject();
                for (String key : new String[]{"activation", "distribution", "errorCorrection"}) {
                    if (s.has(key)) {
                        reply.add(key, s.get(key).deepCopy());
                    }
                }
                return BinaryOps.Reply.ok(reply);
            }
        }
        return BinaryOps.Reply.error(ERR_NO_STORE);
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }
}
