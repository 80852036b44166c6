/*
 * An immutable pair of arguments for a router method: an Activity to work on and one string. Only
 * the Builder sets the two values; build copies them, so changing the builder later does not alter
 * instances already built.
 */
package zct.hsgd.winbase.constant;

import android.app.Activity;

/**
 * Parameters handed to a router path: the activity to show on and a string.
 */
public class ARouterParams {

    private Activity mActivityParam;
    private String mStringParam1;

    private ARouterParams(Builder builder) {
        mActivityParam = builder.mActivityParam;
        mStringParam1 = builder.mStringParam1;
    }

    public Activity getActivityParam() {
        return mActivityParam;
    }

    public String getStringParam1() {
        return mStringParam1;
    }

    /**
     * Each setter returns the builder so calls can be chained, and any unset value stays null.
     */
    public static class Builder {
        private Activity mActivityParam;
        private String mStringParam1;

        public Builder setActivityParam(Activity activity) {
            mActivityParam = activity;
            return this;
        }

        public Builder setStringParam1(String param) {
            mStringParam1 = param;
            return this;
        }

        public ARouterParams build() {
            return new ARouterParams(this);
        }
    }
}
