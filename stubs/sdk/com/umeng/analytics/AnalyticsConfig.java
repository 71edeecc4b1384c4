// Stand-in for Umeng analytics 5.x AnalyticsConfig: the channel is not used.
package com.umeng.analytics;

public class AnalyticsConfig {
    public static void setChannel(String ch) {
    }
}
