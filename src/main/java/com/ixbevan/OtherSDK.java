/*
 * Singleton that connects the game activity to HMS game, update and ad services. Sign-in runs as a
 * chain: HuaweiInit starts the game service, and its success calls HuaweiLogin, which starts the
 * sign-in activity with request code 8888. The activity must forward its result to
 * onActivityResult, which hands it to handleSignInResult, and a failed parse there restarts the
 * chain from HuaweiInit. The caller must set client first, since sign-in success calls
 * getGamePlayer on it. The banner methods share bannerView and adContainer across calls, while
 * ShowChaping builds a new interstitial on each call.
 */
package com.ixbevan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixbevan.adsdk.huawei.AdConstant;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;

class OtherSDK {
    public String TAG = "aaaaaaa";
    public static OtherSDK otherSDK;
    public boolean ison = true;
    /**
     * Gates the retry in HuaweiInit's failure path; only the init success callback sets it false,
     * and nothing here sets it back.
     */
    public boolean isInit = true;
    public static Application Myapp;
    public PlayersClient client;
    /**
     * Fallback for missing int extras in the update result, so an absent status or failcause is
     * logged as -10000.
     */
    public final int UPD_DEFAULT_VALUE = -10000;
    public String HMS_AD_TAG = "zzzzzzzzzzzz";
    /**
     * The current banner and the container holding it: loadBannerAd replaces both, while
     * HideBanner destroys the banner but leaves the container attached.
     */
    public BannerView bannerView;//横幅广告
    LinearLayout adContainer;
    private InterstitialAd interstitialAd;
    public ApkUpgradeInfo apkUpgradeInfo;//华为应用升级

    /**
     * Synchronized lazy creation, so callers on the script thread and the UI thread share one
     * instance.
     */
    public static synchronized OtherSDK getInstance() {
        if (otherSDK == null) {
            otherSDK = new OtherSDK();
        }
        return otherSDK;
    }

    public void OnDestroy() {
    }


    public void HuaweiInit(final Activity activity) {

        // Game-level default auth params for init; sign-in itself builds a separate set that asks
        // for an authorization code.
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient client = JosApps.getJosAppsClient(activity);
        ResourceLoaderUtil.setmContext(activity);

        client.init(new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                activity.finish();
            }
        })).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("TAG", "onSuccess: init");
                // Once this is cleared, init calls made later from the sign-in failure dialog no
                // longer retry when they fail.
                isInit = false;
                HuaweiLogin(activity);
                Games.getBuoyClient(activity).showFloatWindow();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int sub = apiException.getStatusCode();
                    // For status 7401 the toast is shown and the activity finishes after 1000 ms,
                    // with no retry.
                    if (sub == 7401) {
                        Toast.makeText(activity, "未同意隐私协议，游戏即将退出", Toast.LENGTH_SHORT).show();
                        // The Handler binds to the looper of the thread running this listener;
                        // finish is still routed through runOnUiThread.
                        final Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.finish();
                                    }
                                });

                            }
                        };
                        handler.postDelayed(runnable, 1000);
                        return;
                    }
                    // Any other ApiException triggers another init at once, repeatedly, until a
                    // success clears isInit. Other exception types are ignored.
                    if (isInit)
                        HuaweiInit(activity);
                }
            }
        });
    }

    public void HuaweiLogin(Activity activity) {
        // 8888 is the request code that onActivityResult matches, so the two values must stay
        // equal.
        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setAuthorizationCode().createParams();
        AccountAuthService service = AccountAuthManager.getService(activity, authParams);
        activity.startActivityForResult(service.getSignInIntent(), 8888);

    }

    //检查应用升级
    public void huaweiCheckUpd(Activity mActivity) {
        // An ApkUpgradeInfo under updatesdk_update_info means an update exists; it is kept in
        // apkUpgradeInfo and shown in the update dialog. Status and fail codes are logged either
        // way.
        JosApps.getAppUpdateClient(mActivity).checkAppUpdate(mActivity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    int status = intent.getIntExtra("status", UPD_DEFAULT_VALUE);
                    int rtnCode = intent.getIntExtra("failcause", UPD_DEFAULT_VALUE);
                    String rtnMessage = intent.getStringExtra("failreason");
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    if (info instanceof ApkUpgradeInfo) {
                        Log.i(TAG, "There is a new update");
                        apkUpgradeInfo = (ApkUpgradeInfo) info;
                        JosApps.getAppUpdateClient(mActivity).showUpdateDialog(mActivity, apkUpgradeInfo, true);
                        Log.i(TAG, "checkUpdatePop success");
                    }
                    Log.e(TAG, "onUpdateInfo status: " + status + ", rtnCode: " + rtnCode + ", rtnMessage: "
                            + rtnMessage);
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
                Log.i(TAG, "onMarketInstallInfo");
            }

            @Override
            public void onMarketStoreError(int i) {
                Log.e(TAG, "onMarketStoreError, errCode = " + i);
            }

            @Override
            public void onUpdateStoreError(int i) {
                Log.e(TAG, "onUpdateStoreError, errCode = " + i);
            }
        });
        // Logged as soon as the check is requested, before any callback reports.
        Log.e(TAG, "初始化成功 | init success");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity){
        Log.e("登录结果", "requestCode = " + requestCode);
        // Other request codes pass through untouched.
        if (requestCode == 8888) {
            handleSignInResult(data, activity);
        }
    }

    public void handleSignInResult(Intent data, final Activity activity) {
        // 登录失败
        if (data == null) {
            Log.e("zzzz", "signIn intent is null");
            return;
        }
        // 解析华为帐号登录返回的Intent
        Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
        authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                Log.e("zzzz", "sign in success.");
                Log.e("zzzz", "" + authHuaweiId);
                // Relies on client having been set by the caller; the returned task is not
                // observed.
                client.getGamePlayer();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e("zzzzz", "parseAuthResultFromIntent failed");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Not cancelable, so the button is the only way out; it restarts init, which signs
                // in again on success, and repeats the update check.
                builder.setMessage("根据国家新闻出版署规定，用户需要登陆和实名认证")
                        .setCancelable(false)
                        .setPositiveButton("登录游戏", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                HuaweiInit(activity);
                                huaweiCheckUpd(activity);
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Private, so getInstance is the only way to get the object.
     */
    private OtherSDK() {
    }

    public void loadBannerAd(final Activity activity) {
        // Every call attaches a new container to the activity content, in place of the previous
        // call's one. It is pinned to the bottom with 80 px side margins and a 20 px bottom margin,
        // since setMargins takes pixels.
        if (adContainer != null) {
            ((ViewGroup) adContainer.getParent()).removeView(adContainer);
        }
        adContainer = new LinearLayout(activity);
        adContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(80, 0, 80, 20);
        activity.addContentView(adContainer, layoutParams);
        // The previous banner is destroyed before the field is replaced.
        if (bannerView != null) {
            adContainer.removeView(bannerView);
            bannerView.destroy();
        }

        bannerView = new BannerView(activity);
        // AdConstant.IS_TEST selects the test slot id; otherwise the fixed id string below is
        // used.
        if (AdConstant.IS_TEST) {
            bannerView.setAdId(AdConstant.PLAT_AD_TEST.HW_BANNER_ID);
        } else {
            bannerView.setAdId("YOUR_HMS_BANNER_AD_ID");
        }
        // Fixed 360 by 57 dp banner size.
        bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
        // Requests a new banner every 90 seconds while it stays attached.
        bannerView.setBannerRefresh(90);
        bannerView.setBackgroundColor(Color.TRANSPARENT);
        adContainer.addView(bannerView);

        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(HMS_AD_TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.e(HMS_AD_TAG, "Ad failed to load with error code: " + errorCode);
            }

            @Override
            public void onAdOpened() {
                Log.d(HMS_AD_TAG, "onAdOpened");
            }

            @Override
            public void onAdClicked() {
                Log.d(HMS_AD_TAG, "onAdClicked");
                // A click or a close removes and destroys the banner but leaves the empty
                // container attached; the next loadBannerAd replaces both.
                if (bannerView != null) {
                    adContainer.removeView(bannerView);
                    bannerView.destroy();
                }
            }

            @Override
            public void onAdLeave() {
                Log.d(HMS_AD_TAG, "onAdLeave");
            }

            @Override
            public void onAdClosed() {
                Log.d(HMS_AD_TAG, "onAdClosed");
                if (bannerView != null) {
                    adContainer.removeView(bannerView);
                    bannerView.destroy();
                }
            }
        });

        AdParam adParam = new AdParam.Builder().build();
        bannerView.loadAd(adParam);
    }

    /**
     * Does nothing if no banner was ever loaded. Otherwise the container is made invisible and
     * stays attached until the next loadBannerAd removes it and attaches a new, visible one.
     */
    public void HideBanner() {
        if (bannerView != null) {
            adContainer.setVisibility(View.INVISIBLE);
            adContainer.removeView(bannerView);
            bannerView.destroy();
        }
    }

    /**
     * Each call creates a new InterstitialAd and overwrites the field. The ad shows itself from
     * onAdLoaded once isLoaded confirms it, and a load failure is only logged, with no retry.
     */
    public void ShowChaping(final Activity activity) {
        Log.e(TAG, "ShowChaping: ");
        interstitialAd = new InterstitialAd(activity);
        if (AdConstant.IS_TEST) {
            interstitialAd.setAdId(AdConstant.PLAT_AD_TEST.HW_INTERSTITIAL_ID);
        } else {
            interstitialAd.setAdId("YOUR_HMS_INTERSTITIAL_AD_ID");
        }

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show(activity);
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdFailed(int i) {
                Log.e(TAG, "onAdFailed: " + i);
                super.onAdFailed(i);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.loadAd(adParam);
    }
}
