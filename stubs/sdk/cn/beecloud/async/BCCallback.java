// Stand-in for BeeCloud's BCCallback: receives the answer of an async request.
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
