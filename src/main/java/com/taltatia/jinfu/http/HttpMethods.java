/*
 * Builds one shared OkHttp client with a 50 MB disk cache, request headers, masked logging and
 * timeouts. It wraps that client in Retrofit with Gson and RxJava adapters, aimed at
 * BaseContents.adminBaseUrl, and creates the HttpService proxy once. Callers take the instance
 * from getInstance and the service from getService, then pass the resulting observable and a
 * subscriber to subscribe. subscribe runs the call on the io scheduler and delivers results on the
 * main thread.
 */
package com.taltatia.jinfu.http;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.taltatia.jinfu.app.JinFuApp;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 *
 * 网络请求管理类，单例
 */
public class HttpMethods {
    public String TAG = "HttpMethods";
    public static final String baseUrl = BaseContents.adminBaseUrl;
    /**
     * Passed to retry, and 0 means no resubscription, so the first failure goes straight to the
     * subscriber's onError.
     */
    private int retryCount = 0;
    private Retrofit retrofit;
    private HttpService httpService;

    /**
     * JinFuApp.getContext() must already be usable here, since the constructor reads the external
     * cache dir and the application flags.
     */
    HttpMethods() {
        //创建一个OkHttpClient并设置超时时间
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // cache
        File cacheFile = new File(JinFuApp.getContext().getExternalCacheDir(), "jinfu");
        // 1024 * 1024 * 50 = 52,428,800 bytes.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 50); // 50Mb

        Interceptor cacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // With FORCE_CACHE, OkHttp answers only from the cache; if nothing is cached it
                // returns a 504 response, which the subscribers show as the server-timeout
                // message.
                if (!NetUtil.isNetworkAvailable()) {
                    request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                }
                // Network availability is checked once before and once after the call, and the two
                // checks can disagree.
                Response originalResponse = chain.proceed(request);
                // 改写头部后的响应未被使用，返回的是原始响应
                if (!NetUtil.isNetworkAvailable()) {
                    int maxAge = 0;
                    originalResponse.newBuilder().header("Cache-Control", "public, max-age=" + maxAge).removeHeader("jinfu").build();
                } else {
                    // 60 * 60 * 24 * 28 = 2,419,200 seconds.
                    int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
                    originalResponse.newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale).removeHeader("jinfu").build();
                }
                return originalResponse;
            }
        };

        // Application interceptors run in the order added: cache, then headers, then logging.
        // Because of that order the log shows the headers added below.
        httpClientBuilder.cache(cache).addInterceptor(cacheInterceptor);
        //添加请求头headers
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                //处理请求头
                Request.Builder requestBuilder = originalRequest
                        .newBuilder()
                        .addHeader("Accept-Encoding", "gzip")
                        .addHeader("Accept", "application/json")
                        .addHeader("Content-Type", "application/json")
                        .method(originalRequest.method(), originalRequest.body());
                // The Authorization header is added only when a token is stored, so requests made
                // while logged out carry none.
                if (!TextUtils.isEmpty(JinFuPreference.getToken())) {
                    requestBuilder.addHeader("Authorization", "Bearer "+JinFuPreference.getToken());
                }
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });
        //日志拦截器
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // 不在日志中输出令牌
                if (message.startsWith("Authorization:")) {
                    // The logger receives each header as its own line, so only that line is
                    // replaced.
                    message = "Authorization: ***";
                }
                // Splits long messages into 1000-character slices. Example: a 2500-character body
                // runs i = 0..2 and logs [0,1000), [1000,2000) and [2000,2500).
                if (message.length() > 1000) {
                    for (int i = 0, len = message.length(); i <= len / 1000; i++) {
                        int start = i * 1000;
                        int end = (i + 1) * 1000;
                        end = end > message.length() ? message.length() : end;
                        Log.d("okhttp:", message.substring(start, end));
                    }
                } else {
                    Log.d("okhttp:", message);
                }
            }
        });


        // BODY level logs full request and response headers and bodies; only debuggable builds use it.
        boolean debuggable = (JinFuApp.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        logInterceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        //设置 Debug Log 模式
        httpClientBuilder.addInterceptor(logInterceptor);
        // Connect and read allow 10 s each, write allows 30 s; a timeout surfaces as
        // SocketTimeoutException in the subscribers' onError.
        httpClientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(10, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        // Lets OkHttp retry connection failures itself; this is separate from the Rx retry count.
        httpClientBuilder.retryOnConnectionFailure(true);

        /*创建Retrofit并添加Gson转换器*/
        retrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl).build();
        // The proxy is created once and shared by every caller of getService.
        httpService = retrofit.create(HttpService.class);
    }

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialisation
     * builds INSTANCE once even across threads.
     */
    private static class SingletonHolder {
        static final HttpMethods INSTANCE = new HttpMethods();
    }

    public static HttpMethods getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 公共订阅方法
     *
     * @param observable 传输观察者
     * @param subscriber 返回订阅者
     * @param <T>
     */
    public <T> void subscribe(Observable<T> observable, Subscriber<T> subscriber) {
        // Thanks to observeOn, onNext, onError and onCompleted run on the main thread and can
        // touch views and dialogs. subscribeOn keeps the network call off it.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(retryCount)
                .subscribe(subscriber);
    }

    public HttpService getService() {
        return httpService;
    }
}
