package com.taltatia.jinfu.interfaces;

/**
 * Description：请求成功与失败的回调接口
 */
public interface OnSucceesAndFaultListener {
    /**
     * 处理成功
     */
    void onSuccess(String result);

    /**
     * 处理失败
     */
    void onFault(String errorMsg);
}
