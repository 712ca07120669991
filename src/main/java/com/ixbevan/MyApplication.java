/*
 * Process-wide setup for ads and game services, plus foreground tracking. onCreate registers the
 * lifecycle callbacks first, sets HMS ad logging, gives each non-main process its own WebView data
 * directory on Android 9 and later, and registers the app with HMS. It then initializes HwAds and
 * loads the stored first-launch time into AdConstant.APP_ACTIVE_TIME. The callbacks keep isOnBack
 * current and, when AdMgr's activity resumes after a Home press outside a reward flow, show a
 * splash ad.
 */
package com.ixbevan;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixbevan.adsdk.AdMgr;
import com.ixbevan.adsdk.huawei.AdConstant;
import com.ixbevan.adsdk.utils.HomeWatcher;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.openalliance.ad.inter.HiAd;

import java.util.List;

public class MyApplication extends Application {
    private static MyApplication mApp;
    private static final String TAG = "PayDemoApplication";
    private boolean isOnBack  = false;


    /**
     * True once the last started activity stops; false again as soon as any activity starts.
     */
    public boolean isOnBack() {
        return isOnBack;
    }
    // 判断应用程序是否在后台
    private ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        // Counts activities started but not yet stopped; moving between two of them goes 1, 2, 1,
        // so only a real drop to 0 marks the background.
        private int activityStartCount = 0;
        @Override
        public void onActivityStarted(Activity activity) {
            activityStartCount++;
            //数值从0变到1说明是从后台切到前台
            if (activityStartCount == 1){
                //从后台切到前台
                isOnBack = false;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityStartCount--;
            //数值从1到0说明是从前台切到后台
            if (activityStartCount == 0){
                //从前台切到后台
                isOnBack = true;
            }
        }
        @Override
        public void onActivityResumed(Activity activity) {
            // A splash ad shows only when AdMgr's activity returns after Home with no reward in
            // between. Both flags are then cleared on any resume, so one Home press yields at most
            // one splash, and the return from a reward ad never triggers one.
            if(activity == AdMgr.getActivity()){
                if(HomeWatcher.HomePressed && !AdMgr.isRewarded){
                    AdMgr.showSplashAd();
                }
            }
            if (HomeWatcher.HomePressed){
                HomeWatcher.HomePressed = false;
            }
            if(AdMgr.isRewarded){
                AdMgr.isRewarded = false;
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if(activity == AdMgr.getActivity()) {
                // The Home watcher is stopped together with the activity AdMgr holds.
                HomeWatcher.getInstance(AdMgr.getActivity()).stopWatch();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }
    };


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        // Registered before anything else, so the first activity's start is counted.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        // initialize SDK
        HiAd.getInstance(getApplicationContext()).initLog(AdConstant.IS_TEST, 4);

        //android9.0禁止掉webview多进程
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            String processName = Application.getProcessName();
            String pkgName = getPackageName();
            // Android 9 and later refuse to share one WebView data directory between processes, so
            // each process other than the main one, whose name equals the package, uses its own
            // suffix.
            if (pkgName.equals(processName) == false) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        //设置全局的应用信息，在调用广告加载接口加载广告之前，请通过本接口来传递应用的基本信息
        HuaweiMobileServicesUtil.setApplication(MyApplication.this);
        HwAds.init(this);

        //app的启动时间
        getActiveTime();
    }

    /**
     * Finds this process by matching its pid among the running processes; returns null for a null
     * context or when nothing matches.
     */
    public String getProcessName(Context cxt) {
        if(cxt == null){
            return null;
        }
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == android.os.Process.myPid()) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * 获取app的创建时间
     */
    private void getActiveTime() {
        String SHARED_NAME = "OL_APP";
        SharedPreferences sharesFile = getSharedPreferences(SHARED_NAME, MODE_PRIVATE);
        long ActiveTime = sharesFile.getLong("ActiveTime",0);
        // Zero means no time has been stored yet. The first launch stores the current time with a
        // synchronous commit and later launches read it back, so both branches leave
        // APP_ACTIVE_TIME holding the first-launch time.
        if(ActiveTime == 0){
            ActiveTime = System.currentTimeMillis();
            sharesFile.edit().putLong("ActiveTime",ActiveTime).commit();
            AdConstant.APP_ACTIVE_TIME = ActiveTime;
        }else{
            AdConstant.APP_ACTIVE_TIME = ActiveTime;
        }
    }

}
