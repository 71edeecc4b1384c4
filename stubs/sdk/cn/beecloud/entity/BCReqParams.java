// Stand-in for BeeCloud's BCReqParams: only the channel names the app logs.
package cn.beecloud.entity;

public class BCReqParams {
    public enum BCChannelTypes {
        WX, ALI, UN;

        public static String getTranslatedChannelName(String channel) {
            if (channel == null) return "未知渠道";
            if (channel.startsWith(WX.name())) return "微信支付";
            if (channel.startsWith(ALI.name())) return "支付宝支付";
            if (channel.startsWith(UN.name())) return "银联支付";
            return "未知渠道";
        }
    }
}
