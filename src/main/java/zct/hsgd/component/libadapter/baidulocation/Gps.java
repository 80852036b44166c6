/*
 * Holds a latitude/longitude pair. toString writes longitude first, then latitude, then
 * UtilsDate.getNow(), which is the reverse coordinate order of WinGps.toString.
 */
package zct.hsgd.component.libadapter.baidulocation;

import zct.hsgd.winbase.utils.UtilsDate;

/**
 * <p>Description: (坐标系转换结果.)</p>
 */



public class Gps {
        private double mWgLat;
        private double mWgLon;

        public Gps(double wgLat, double wgLon) {
            setWgLat(wgLat);
            setWgLon(wgLon);
        }

        public double getWgLat() {
            return mWgLat;
        }

        public void setWgLat(double wgLat) {
            this.mWgLat = wgLat;
        }

        public double getWgLon() {
            return mWgLon;
        }

        public void setWgLon(double wgLon) {
            this.mWgLon = wgLon;
        }


        @Override
        public String toString() {
            return mWgLon + "," + mWgLat + ","+ UtilsDate.getNow();
        }
    }
