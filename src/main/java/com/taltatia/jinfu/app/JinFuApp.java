/*
 * Application subclass that, on start, stores the application context, a main-thread Handler and
 * that thread's id in static fields, then sets up payments, networking, analytics and the image
 * loader. Static helpers read the stored context, so they need onCreate to have run first.
 * Activities register in a shared list, which exitApp finishes and clears before stopping
 * analytics and sharing and killing the process. The top-activity checks query ActivityManager for
 * the most recent running task.
 */
package com.taltatia.jinfu.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;

import cn.beecloud.BeeCloud;
import cn.sharesdk.framework.ShareSDK;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.utils.ImageDownLoader;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Descroiption: 根应用
 */
public class JinFuApp extends Application {
    /**
     * 上下文
     */
    public static Context context;
    /**
     * 处理器
     */
    public static Handler handler;
    /**
     * 线程ID
     */
    public static int tid;
    /**
     * Filled by addActivity and emptied only by exitApp, in insertion order; adding the same
     * activity twice stores it twice.
     */
    public static ArrayList<Activity> activities = new ArrayList<Activity>();


    public static Context getContext() {
        return context;
    }

    /**
     * 统一入口 管理Activity
     *
     * @param activity
     */

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 判断当前在栈顶的Activity 是否是 要判断的Activity
     *
     * @param activityClassName Activity 的完全限定名
     * @return
     */
    public static boolean isTopActivityClass(String activityClassName) {
        ActivityManager am = ((ActivityManager) context.getSystemService(ACTIVITY_SERVICE));
        // Asking for at most one task returns only the most recent one, so index 0 is the
        // foreground task.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // An empty task list gives false instead of an index error.
        if (tasks.size() > 0) {
            String topActivityClassName = tasks.get(0).topActivity.getClassName();
            // The comparison is an exact, case-sensitive match on the fully qualified class name.
            return activityClassName.equals(topActivityClassName);
        }
        return false;
    }


    /**
     * 退出应用 真正做的事情，所有Activity 出栈 ；停止运行，停止第三方SDK服务
     */
    public static void exitApp() {
        // Each activity is finished while the context is still valid for the SDK shutdown calls
        // that follow.
        for (Activity activity : activities) {
            activity.finish();
        }

        MobclickAgent.onKillProcess(context);
        ShareSDK.stopSDK();

        // Clearing and SDK shutdown must come before killProcess, since nothing after it is sure
        // to run.
        activities.clear();
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        System.exit(0);
        System.gc();
    }


    /**
     * 判断当前在栈顶的Activity 是否是 要判断的Activity
     *
     * @param activity 要判断的Activity
     * @return
     */
    public static boolean isTopActivity(Activity activity) {
        // Uses the runtime class, so an instance of a subclass matches only the subclass's own
        // name.
        return isTopActivityClass(activity.getClass().getName());
    }

    /**
     * 判断本应用是否在栈顶
     *
     * @return
     */
    public static boolean isAppOnTop() {
        ActivityManager am = ((ActivityManager) context.getSystemService(ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks.size() > 0) {
            String packageName = tasks.get(0).topActivity.getPackageName();
            // Any activity of this package on top counts, unlike isTopActivityClass, which needs
            // the exact class.
            return JinFuUtils.getPackageName().equals(packageName);
        }
        return false;
    }

    /**
     * 当前线程号
     *
     * @return
     */
    public static int getTid() {
        // Holds the id of the thread that ran onCreate, and 0 before that.
        return tid;
    }

    public static Handler getHandler() {
        return handler;
    }

    private File imageCacheDir;
    private boolean sdcardMounted;

    @Override
    public void onCreate() {
        //解决 65535 方法数限制
        MultiDex.install(getApplicationContext());
        // Runs after MultiDex.install so that classes from secondary dex files can load during the
        // rest of startup.
        super.onCreate();
        // Set before any other setup because the static helpers and later SDK calls read it.
        context = getApplicationContext();
        //Beecloud的 APPID AND APPSECRET
        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");
        NetUtil.setContext(this);
        // A read-only mount has a different state, so it counts as not mounted.
        sdcardMounted = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);//判断是否有sdcard存在
        imageCacheDir = StorageUtils.getOwnCacheDirectory(this.getApplicationContext(), "imageloader/Cache");
        //初始化图片加载器
        initImageLoader();
        //用户使用时长统计
        MobclickAgent.openActivityDurationTrack(false);
        //提前加载 AsyncTask 类
        try {
            // Loads AsyncTask on the main thread, so its static setup happens there, not on
            // whichever thread first uses it.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            // A failure is only printed, and startup continues.
            e.printStackTrace();
        }

        // Application.onCreate runs on the main thread, so this Handler posts to the main looper.
        handler = new Handler();
        tid = android.os.Process.myTid();
    }

    private void initImageLoader() {
        // defaultpic is shown while loading, for an empty URI and on failure, and loaded images
        // fade in over 300 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defaultpic).showImageForEmptyUri(R.drawable.defaultpic).showImageOnFail(R.drawable.defaultpic)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .displayer(new FadeInBitmapDisplayer(300))// 图片加载好后渐入的动画时间
                .build();

        // Limits: 2 * 1024 * 1024 = 2,097,152 bytes for the frequency-limited memory cache, 5 MB
        // for memoryCacheSize, 50 * 1024 * 1024 = 52,428,800 bytes on disk, with disk file names
        // made from an MD5 hash.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) //分配2M内存空间作为此应用的ImageLoader可用内存
                .threadPriority(3) //设置线程的优先级
                .memoryCacheSize(5 * 1024 * 1024) //设置硬盘上可缓存图片大小
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()) //设置生成在硬盘上图片文件名为唯一的文件名
                .imageDownloader(new ImageDownLoader(getApplicationContext()))
                .defaultDisplayImageOptions(options)
                .build();
        // The singleton must be initialised before any image is displayed, which is why this runs
        // at application start.
        ImageLoader.getInstance().init(configuration);
    }

}
