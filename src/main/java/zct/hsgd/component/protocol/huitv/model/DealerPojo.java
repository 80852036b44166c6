/*
 * A list of dealers read by Gson from the dealerList key, each one a DealerInfo with an id, a
 * name, a distance and a position. The id, name and distance are Strings, while latitude and
 * longitude are doubles that can be used in arithmetic directly.
 */
package zct.hsgd.component.protocol.huitv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class DealerPojo implements Serializable {
    @Expose
    @SerializedName("dealerList")
    private List<DealerInfo> mDealerList;

    /**
     * Returns null when the reply has no dealerList key.
     */
    public List<DealerInfo> getDealerList() {
        return mDealerList;
    }

    public void setDealerList(List<DealerInfo> dealerList) {
        this.mDealerList = dealerList;
    }

    /**
     * Reply data, filled by Gson from the keys named below.
     */
    public static class DealerInfo implements Serializable {
        @Expose
        @SerializedName("dealerId")
        private String mDealerId;
        @Expose
        @SerializedName("dealerName")
        private String mDealerName;
        /**
         * Distance is kept as the text sent, so a JSON 1.5 is stored as "1.5"; no unit is added
         * here.
         */
        @Expose
        @SerializedName("distance")
        private String mDistance;
        /**
         * This is a primitive double, so a missing lat key leaves 0.0, which cannot be told apart
         * from a real zero latitude.
         */
        @Expose
        @SerializedName("lat")
        private double mLat;
        @Expose
        @SerializedName("lng")
        private double mLng;

        public String getDealerId() {
            return mDealerId;
        }

        public void setDealerId(String dealerId) {
            this.mDealerId = dealerId;
        }

        public String getDealerName() {
            return mDealerName;
        }

        public void setDealerName(String dealerName) {
            this.mDealerName = dealerName;
        }

        public String getDistance() {
            return mDistance;
        }

        public void setDistance(String distance) {
            this.mDistance = distance;
        }

        public double getLat() {
            return mLat;
        }

        public void setLat(double lat) {
            this.mLat = lat;
        }

        public double getLng() {
            return mLng;
        }

        public void setLng(double lng) {
            this.mLng = lng;
        }
    }
}
