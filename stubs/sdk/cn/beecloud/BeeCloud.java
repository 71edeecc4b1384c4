// Stand-in for BeeCloud's BeeCloud setup class: there is no server, so the keys are not used.
package cn.beecloud;

public class BeeCloud {
    public static void setAppIdAndSecret(String id, String secret) {
    }
}
