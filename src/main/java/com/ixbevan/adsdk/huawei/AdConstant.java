/*
 * Holds the process-wide ad configuration for the Huawei integration. IS_TEST decides whether the
 * loaders and SplashActivity read ad unit ids from PLAT_AD_TEST or from PLAT_AD. The non-final
 * statics act as shared mutable state for display intervals and timestamps, and any class can
 * overwrite them.
 */
package com.ixbevan.adsdk.huawei;

public class AdConstant {
    public static boolean APP_REVIEWING = false;

    /**
     * Final, so it cannot be switched at runtime. Every loader in this package, and
     * SplashActivity, branches on it to pick the test ad unit id.
     */
    public final static Boolean IS_TEST = false;//是否测试模式
    public final static String CDN_URL = "https://cdn.content-host.example/";

    /**
     * 华为广告
     */
    public class PLAT_AD {
        public static final String APP_ID = "YOUR_HUAWEI_APP_ID";
        public static final String NATIVE_SPLASH_ID = "";
        public static final String SPLASH_ID = "z4w81q0sgo";    //开屏
        public static final String BANNER_ID = "t2ua4eu8d2";    //banner广告
        public static final String NATIVE_MSG_ID = "d69v9zzu06";  //信息流广告--弹消息
        public static final String NATIVE_INTERSTITIAL = "c3c49d22zs";      //插屏原生
        public static final String INTERSTITIAL_ID = "n6ddqoz08j";      //插屏全屏
        public static final String REWARD_ID = "w5rmg7zu7a";
    }

    /**
     * These ad unit ids are used instead of PLAT_AD when IS_TEST is true. The native splash,
     * message and banner entries share one value.
     */
    public class PLAT_AD_TEST {
        public static final String HW_SPLASH_ID = "testd7c5cewoj6";
        public static final String HW_BANNER_ID = "testw6vs28auh3";
        public static final String HW_NATIVE_SPLASH_ID = "testy63txaom86";
        public static final String HW_NATIVE_MSG_ID = "testy63txaom86";
        public static final String HW_NATIVE_BANNER_ID = "testy63txaom86";
        public static final String HW_REWARD_ID = "testx9dtjwj8hp";
        public static final String HW_INTERSTITIAL_ID = "teste9ih9j0rc3";
        public static final String HW_NATIVE_INTER_ID = "testu7m3hc4gvm";
    }


    public static int HW_NATIVE_DTR = 10;//华为信息流广告
    /**
     * Milliseconds: 1 × 60 × 60 × 1000 = 3,600,000, which is one hour and fits in an int.
     */
    public static int HW_NATIVE_DELAY = 1 * 60 * 60 * 1000;//华为信息流广告一小时一条
    public static String HW_NATIVE_POP_ID = PLAT_AD_TEST.HW_NATIVE_SPLASH_ID;//华为信息流广告
    public static int hw_pop_dtr = 15;//华为信息流广告
    public static int hw_native_dtr = 15;//华为信息流广告
    public static int hw_banner_dtr = 15;//华为信息流广告
    public static int interstitial_interval = 10;
    public static long interstitial_lastshowtime = 0;//华为插屏
    /**
     * Epoch milliseconds, written by InterstitialLoader on init and on each interstitial close; 0
     * until then.
     */
    public static long INTERSTITIAL_SHOWD_TIME = 0;//插屏 展示时间
    public static int pop_interval = 10;
    public static long pop_lastshowtime = 0;//推送原生展现时间
    public static boolean isExSplashDisplayed = false;//当前冷启动开屏接口返回是否处于展示状态
    public static boolean EXSPLASH_SHOWED = false;
    public static long APP_ACTIVE_TIME = 0;

}
