/*
 * Shows a splash screen, then opens the main screen, or the guide screen when the guide flag is
 * unset or the stored version code differs from the app's. On the splash path, onCreate asks the
 * server for startup info. A 2000 ms timer starts the ad load itself if no answer has come by
 * then. The ad URL comes from the server reply, or from the URL saved after an earlier success.
 * loadAdImage either shows the bundled image briefly or downloads the ad, plays a zoom, then opens
 * main. The boolean flags are shared by network callbacks, Timer threads and the UI handler, so
 * each path starts the load or opens main once.
 */
package com.taltatia.jinfu.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.AppStartUrlBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.ChannelUtil;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuLog;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.update.UmengUpdateAgent;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity implements NetResultListener {
    private final int goMainMessage = 1;
    //动画时长
    int animationDuration = 2500;
    //if the ad image hasn't loaded within this time, go to main page
    int imageLoadTimeout = 3000;
    //if start up info (image url) isn't received within this time, load the image anyway
    private int splashDelay = 2000;
    ImageView adImageView;
    /**
     * Stays empty until a startup-info answer sets it, so a load started by the fallback timer
     * shows the bundled image.
     */
    private String adImageUrl = "";
    /**
     * Set when the download completes or fails; the download timeout timer reads it to decide
     * whether to skip straight to main.
     */
    boolean imageLoaded = false;
    /**
     * Set by both onSucceed and onFailed, so the 2000 ms fallback timer stands down once any
     * answer has arrived.
     */
    boolean startupInfoReceived = false;
    /**
     * Set first thing in loadAdImage, so whichever of the network callback and the fallback timer
     * comes second does not start a second load.
     */
    boolean adLoadStarted = false;
    /**
     * Set before main is opened, so late download callbacks and the timeout timer do nothing.
     */
    boolean mainLaunched = false;

    /**
     * This is created with the activity, so messages are handled on the UI thread. Code 1 opens
     * main and code 2 starts the ad load. Once the splash is finishing (main opened, or back
     * pressed), a message that comes later, from a delay or a timer, is dropped.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) return;
            switch (msg.what) {
                case goMainMessage:
                    openMainActivity();
                    break;
                case 2:
                    loadAdImage();
                default:
                    break;
            }
        }
    };

    /**
     * The reply comes back to onSucceed or onFailed, because this activity is passed as the
     * listener.
     */
    private void requestStartupInfo() {
        NetRequest.request("GetCurrentAppStartupInfo", new RequestParams("jsonStr"), this, BaseContents.systemManagementServiceUrl);
    }

    /**
     * Re-initialises the shared ImageLoader with a 1000 ms connect timeout and an imageLoadTimeout
     * read timeout. The bundled splash drawable is the placeholder for loading, empty URLs and
     * failures. Loading waits 1200 ms before it starts, and images are cached on disk only.
     */
    final void loadAdImage() {
        adLoadStarted = true;
        //设置图片下载路径
        StorageUtils.getOwnCacheDirectory(getApplicationContext(), "cache/imageLoader");
        // 创建ImageLoader配置参数
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this, 1000, imageLoadTimeout)).build();
        //创建ImageLoader
        ImageLoader imageLoader = ImageLoader.getInstance();
        //初始化ImageLoader
        imageLoader.init(config);
        // 创建显示图片配置参数
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.splash).showImageForEmptyUri(R.drawable.splash)
                .showImageOnFail(R.drawable.splash)
                .resetViewBeforeLoading(false).delayBeforeLoading(1200).cacheInMemory(false).cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();
        // With no URL there is nothing to download: the bundled image stays up for one second
        // before main opens.
        if (TextUtils.isEmpty(adImageUrl)) {
            adImageView.setImageResource(R.drawable.splash);
            //just wait 1000 ms
            handler.sendMessageDelayed(handler.obtainMessage(goMainMessage), 1000);
        } else {
            //开始异步下载图片
            imageLoader.displayImage(adImageUrl, adImageView, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    adImageView.setImageResource(R.drawable.splash);
                    // Download watchdog: if neither completion nor failure has set imageLoaded
                    // within 3000 ms, main opens anyway. The message goes through handler, so
                    // openMainActivity runs on the UI thread and not on the Timer thread.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (!imageLoaded && !mainLaunched) {
                                handler.sendEmptyMessage(goMainMessage);
                            }
                        }
                    }, imageLoadTimeout);
                    JinFuLog.log("SplashActivity", "onLoadingStarted");
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    if (!mainLaunched) {
                        imageLoaded = true;
                        adImageView.setImageResource(R.drawable.splash);
                        JinFuLog.log("SplashActivity", "onLoadingFailed");
                        // This repeats the guide condition from onCreate, which already held for
                        // the splash layout to be shown.
                        if (JinFuPreference.readBoolean("GUIDE")) {
                            handler.sendMessageDelayed(handler.obtainMessage(goMainMessage), 0);
                        }
                    }
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (!mainLaunched) {
                        imageLoaded = true;
                        adImageView.setImageBitmap(bitmap);
                        JinFuLog.log("SplashActivity", "onLoadingComplete");
                        playZoomAnimation();
                        if (JinFuPreference.readBoolean("GUIDE")) {
                            // Main opens only after the 2500 ms zoom has finished, so the ad stays
                            // fully visible during it.
                            handler.sendMessageDelayed(handler.obtainMessage(goMainMessage), animationDuration);
                        }
                    }

                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }
    }

    /**
     * Zooms the splash layout's children from 1.15x down to 1.0x around a randomly chosen corner.
     * For example, Math.random() of 0.437 gives 43.7 % 5 = 3.7, index 3, pivot {1, 0}, the
     * top-right corner. {0, 0} appears twice, so the top-left corner is picked twice as often.
     */
    final void playZoomAnimation() {
        final int origin[][] = {
                //缩放中心点 (x, y)
                {0, 0}, {0, 1}, {0, 0}, {1, 0}, {1, 1}
        };
        //产生随机数
        int index = (int) ((Math.random() * 100) % 5);
        int[] item = origin[index];
        ViewGroup layout = (ViewGroup) findViewById(R.id.splashLayout);
        // Pivot values of 0 or 1 relative to the view put the pivot on an edge, so that corner
        // stays fixed while the rest shrinks toward it.
        ScaleAnimation sa = new ScaleAnimation(1.15f, 1.0f, 1.15f, 1.0f, Animation.RELATIVE_TO_SELF, item[0], Animation.RELATIVE_TO_SELF, item[1]);
        sa.setDuration(animationDuration);
        LayoutAnimationController controller = new LayoutAnimationController(sa, 0.6f); // 0.6f为时间延长率
        layout.setLayoutAnimation(controller);
        layout.startLayoutAnimation();
    }

    /**
     * mainLaunched is set before leaving so pending callbacks skip their work. finish() makes
     * isFinishing() true, so queued handler messages are then dropped.
     */
    final void openMainActivity() {
        mainLaunched = true;
        openActivity(MainActivity.class);
        finish();
    }

    @Override
    public void onSucceed(String tag, String result) {
        Log.e("@@@", result);
        // The URL is saved so that a later launch whose request fails can still show this ad.
        adImageUrl = GsonUtils.fromJson(result, AppStartUrlBean.class).data.storedPath;
        JinFuPreference.putString("adImageUrl", adImageUrl);
        startupInfoReceived = true;
        if (!adLoadStarted) {
            loadAdImage();
        }
    }

    @Override
    public void onFailed(String tag, String result) {
        // Falls back to the URL saved by the last successful reply. If that string is empty,
        // loadAdImage shows the bundled image.
        adImageUrl = JinFuPreference.readString("adImageUrl");
        startupInfoReceived = true;
        if (!adLoadStarted) {
            loadAdImage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //初始化个推
        PushManager.getInstance().initialize(this.getApplicationContext());

        //初始化sharesdk
        ShareSDK.initSDK(this);
        // The install channel is passed to the update and analytics SDKs only when one is found.
        String channel = ChannelUtil.getChannel(this);
        if (!TextUtils.isEmpty(channel)) {
            UmengUpdateAgent.setChannel(channel);
            AnalyticsConfig.setChannel(channel);
        }
        JinFuUtils.applyServerSetting();

        // The splash path needs the guide flag to be set and the saved version code to equal the
        // running one.
        if (JinFuPreference.readBoolean("GUIDE") && JinFuPreference.readInt("versionCode") == JinFuUtils.getVersionCode()) {
            setContentView(R.layout.activity_splash);
            adImageView = (ImageView) findViewById(R.id.splashView);
            requestStartupInfo();
            //set check time
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!startupInfoReceived && !adLoadStarted) {
                        handler.sendEmptyMessage(2);
                    }
                }
            }, splashDelay);
        } else {
            // The current version is stored so the next launch with the guide flag set takes the
            // splash path.
            JinFuPreference.putInt("versionCode", JinFuUtils.getVersionCode());
            openActivity(GuideActivity.class);
            JinFuPreference.setChatNotifyRing(true);
            finish();
        }
    }

    /**
     * These lifecycle overrides only call through to the superclass and add no behaviour.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
