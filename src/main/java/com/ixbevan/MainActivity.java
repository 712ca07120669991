package com.ixbevan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixbevan.adsdk.AdMgr;
import com.ixbevan.util.ServerUtil;
import com.ixbevan.util.WebUtil;
import com.huawei.hms.jos.games.Games;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.yanzhenjie.andserver.Server;

public class MainActivity extends AppCompatActivity {
    /**
     * Static handle to the live activity, assigned in onCreate; the script-facing methods post
     * through it and pass it to OtherSDK, so they rely on onCreate having run.
     */
    public static MainActivity instance;
    private WebView webView;
    private Server andServer;
    public static final String TAG = "TTTTT";
    public static boolean isUnityActivity = false;
    public ApkUpgradeInfo apkUpgradeInfo;
    public final int UPD_DEFAULT_VALUE = -10000;
    public int num = 1000000000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "--onCreate");
        Log.i(TAG, "--onCreate");

        webView = new WebView(this);


        setContentView(webView);
        initView();
        instance = this;
        loadAds(false);
        // The players client is set before HuaweiInit, because a later sign-in success calls
        // getGamePlayer on it.
        OtherSDK.getInstance().client = Games.getPlayersClient(instance);
        OtherSDK.getInstance().HuaweiInit(instance);
        OtherSDK.getInstance().huaweiCheckUpd(instance);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so OtherSDK can pick out its sign-in result under request code 8888; it
        // ignores other codes.
        OtherSDK.getInstance().onActivityResult(requestCode,resultCode,data, instance);
    }

    private void initView() {
        WebUtil.initWebView(webView, this);
        initServer();
    }

    private void initServer() {
        /**
         * 初始化服务器
         */
        andServer = ServerUtil.initServer(this, new Server.ServerListener() {
            @Override
            public void onException(Exception e) {
                Log.e(TAG, "服务异常");
                e.printStackTrace();
            }

            @Override
            public void onStarted() {
                Log.e(TAG, "启动成功 " + andServer.getInetAddress().toString());
                webView.loadUrl("http://127.0.0.1:" + ServerUtil.PORT + "/");
            }

            @Override
            public void onStopped() {
                Log.e(TAG, "停止服务");
            }
        });
        andServer.startup();
    }

    /**
     * 广告模块JS到原生调用方法
     */
    public void loadAds(boolean isInitMute) {
        AdMgr.init(this);
    }

    @JavascriptInterface
    public void showReward() {
        Log.e(TAG, "showReward");
        AdMgr.showRewardAd();
    }


    @JavascriptInterface
    public void hideBanner() {
        Log.e(TAG, "hideBanner");
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OtherSDK.getInstance().HideBanner();
            }
        });
    }

    @JavascriptInterface
    public void showBanner() {
        Log.e(TAG, "showBanner");
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OtherSDK.getInstance().loadBannerAd( instance);
            }
        });

    }

    /**
     * The interstitial and the banner removal are queued to the UI thread, but the native ad is
     * hidden at once on the calling thread, so that call is not ordered against the queued work.
     */
    @JavascriptInterface
    public void showInterstitial() {
        Log.e(TAG, "showInterstitial");
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OtherSDK.getInstance().ShowChaping(instance);
                OtherSDK.getInstance().HideBanner();
            }
        });
        AdMgr.hideNativeAd();
    }

    @JavascriptInterface
    public void showNativeAd() {
        Log.e(TAG, "showNativeAd");
        AdMgr.showNativeAd();
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OtherSDK.getInstance().HideBanner();
            }
        });
    }

    /**
     * Each of these four calls posts to the WebView so loadUrl runs on its UI thread; a
     * javascript: URL runs the named global function in the loaded page, and if the page lacks it
     * the script just fails there.
     */
    public void sendSuccss(){
        Log.e(TAG, "sendSuccss");
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:sendAwards()");
            }
        });
    }

    public void sendFail(){
        Log.e(TAG, "sendFail");
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:sendFail()");
            }
        });

    }

    public void pauseGame(){
        Log.e(TAG, "pauseGame");
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:huhu_pause_game()");
            }
        });
    }

    public void resumeGame(){
        Log.e(TAG, "resumeGame");
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:huhu_resume_game()");
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null and running checks cover a server whose startup failed or never finished.
        if (andServer != null && andServer.isRunning()) {
            andServer.shutdown();
        }
    }

    /**
     * Paired with onResume, so the game service's floating window is shown only while this
     * activity is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: ");
        Games.getBuoyClient(this).hideFloatWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Games.getBuoyClient(this).showFloatWindow();

    }
}
