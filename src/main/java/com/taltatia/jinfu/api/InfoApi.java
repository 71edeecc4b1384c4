/*
 * Builds the parameter map for the user-info request and passes the observable from the shared
 * HttpMethods service, with the caller's subscriber, to HttpMethods.subscribe.
 */
package com.taltatia.jinfu.api;

import com.taltatia.jinfu.http.HttpMethods;
import com.taltatia.jinfu.http.HttpParamsMap;

import java.util.HashMap;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;

/**
 * @Descrpition: 资讯api
 */
public class InfoApi {

    /**
     * 获取资讯信息
     *
     * @param subscriber
     * @param userId
     * @param deviceId
     */
    public static void getUserInfo(Subscriber<ResponseBody> subscriber, String userId, String deviceId) {
        HashMap<String, Object> maps = new HttpParamsMap<>();
        maps.put("userId", userId);
        maps.put("deviceId", deviceId);

        // Results and errors reach the caller through the subscriber; the method itself returns
        // nothing.
        Observable noticeObservable = HttpMethods.getInstance().getService().getUserInfo(maps);
        HttpMethods.getInstance().subscribe(noticeObservable, subscriber);
    }
}
