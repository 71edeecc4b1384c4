package com.taltatia.jinfu.api;

import com.taltatia.jinfu.bean.TokenBean;
import com.taltatia.jinfu.http.HttpMethods;
import com.taltatia.jinfu.http.HttpParamsMap;

import java.util.HashMap;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;

/**
 * 用户API
 */
public class UserApi {

    /**
     * 登陆
     *
     * @param subscriber
     * @param username
     * @param password
     */
    public static void login(Subscriber<TokenBean> subscriber, String username, String password) {
        HashMap<String, Object> maps = new HttpParamsMap<>();
        // The grant type is fixed to "password", so this call always sends the user's username and
        // password in the request body.
        maps.put("grant_type", "password");
        maps.put("username", username);
        maps.put("password", password);

        // The subscriber expects a TokenBean, so the login observable must produce that type and
        // not a raw body (oauth/token).
        Observable noticeObservable = HttpMethods.getInstance().getService().getToken(maps);
        HttpMethods.getInstance().subscribe(noticeObservable, subscriber);
    }


    /**
     * 获取客户端配置
     *
     * @param subscriber
     * @param AppId
     */
    public static void getClientConfig(Subscriber<ResponseBody> subscriber, String AppId) {
        HashMap<String, Object> maps = new HttpParamsMap<>();
        // The AppId argument is sent under the key "clientId".
        maps.put("clientId", AppId);
        Observable blogsObservable = HttpMethods.getInstance().getService().getClientConfig(maps);
        HttpMethods.getInstance().subscribe(blogsObservable, subscriber);

    }

    /**
     * 获取理财师名片信息（当前登录用户，按令牌识别）
     *
     * @param subscriber
     * @param clientId 推送clientId
     */
    public static void getFinancerInfo(Subscriber<ResponseBody> subscriber, String clientId) {
        HashMap<String, Object> maps = new HttpParamsMap<>();
        maps.put("clientId", clientId);
        Observable financerObservable = HttpMethods.getInstance().getService().getFinancerInfo(maps);
        HttpMethods.getInstance().subscribe(financerObservable, subscriber);
    }

}
