package com.taltatia.jinfu.net;

/**
 * Answer of a {@link NetRequest#request} call, delivered on the main thread. {@code method} is the
 * method name exactly as it was passed to request (trailing spaces kept).
 */
public interface NetResultListener {

    /**
     * The server accepted the call.
     *
     * @param method the method name passed to request
     * @param result the whole response body (the JSON envelope)
     */
    void onSucceed(String method, String result);

    /**
     * The server refused the call (its errorMsg) or the request did not get through (a local
     * network message).
     */
    void onFailed(String method, String errorMsg);
}
