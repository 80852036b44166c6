// Stand-in for Umeng analytics (not served by any registry; analytics is no job here): there is no
// analytics service to report the account to, so the calls record nothing.
package com.umeng.analytics;

public class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onProfileSignIn(String account) {
    }

    public static void onProfileSignOff() {
    }
}
