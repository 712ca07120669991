/*
 * Builds a native-style cross-promotion message ad from CrossAdMgr's native ad and reports its
 * life cycle to an OLAdListener. The constructor inflates the layout, wires the close button and
 * sets up an OkHttp client. loadAd requires an ad with a media image and hands it to loadMsgAd.
 * loadMsgAd ties show, close and click to HiAnalytics events, fills the texts, and fetches the
 * media image and an optional icon in parallel. Network results arrive on OkHttp's threads, and
 * views change only on the main thread.
 */
package com.ixbevan.adsdk.cross;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevan.adsdk.api.OLAdListener;
import com.ixbevan.adsdk.utils.LogUtil;
import com.ixbevan.adsdk.utils.Utils;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.ylt.aryjjs.huawei.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CrossMsg {

    private Activity mActivity;
    private Context mContext;
    private FrameLayout adView;

    private OLAdListener adListener;

    private final String TAG = CrossMsg.class.getSimpleName();
    private OkHttpClient client;
    private HiAnalyticsInstance analyticsInstance;

    public CrossMsg(Activity context) {
        mContext = context;
        mActivity = context;
        analyticsInstance = HiAnalytics.getInstance(context);
        adView = (FrameLayout) mActivity.getLayoutInflater().inflate(R.layout.cross_msg_ad, null);
        // Closing clears all children of the parent, which detaches adView and so triggers
        // onClose.
        adView.findViewById(R.id.ad_close).setOnClickListener(v -> ((ViewGroup) adView.getParent()).removeAllViews());
        // The disk cache may grow to 1024 × 1024 × 100 bytes, that is 100 MiB, in a folder named
        // by TAG under the external cache dir.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .cache(new Cache(new File(mContext.getExternalCacheDir(), TAG), 1024L * 1024 * 100))
                .build();
    }

    public void setAdListener(OLAdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        CrossAd crossAd = CrossAdMgr.getInstance(mContext).getNativeAd();
        if (crossAd != null) {
            // The media image is required; an ad without one, like no ad at all, ends in a
            // synchronous NOAD on the caller's thread.
            if (!TextUtils.isEmpty(crossAd.getN_img()))
                loadMsgAd(crossAd);
            else {
                if (adListener != null)
                    adListener.onError(OLAdListener.ErrorType.NOAD);
            }
        } else {
            if (adListener != null)
                adListener.onError(OLAdListener.ErrorType.NOAD);
        }
    }

    private void loadMsgAd(CrossAd crossAd) {
        final int appId = crossAd.getAppId();
        final String pkgName = crossAd.getPkgName();
        final String appName = crossAd.getAppName();
        // Each attach logs ShowCrossAd with AdType CrossMsg and calls onShow, and each detach
        // calls onClose. These listeners are added on every load and never removed.
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                LogUtil.d("com.ixbevan.adsdk.huawei.adloader.CrossMsgLoader", "onCrossMsgAdShowed");
                Bundle bundle = new Bundle();
                bundle.putString("AdType", "CrossMsg");
                bundle.putString("AppName", appName);
                analyticsInstance.onEvent("ShowCrossAd", bundle);
                if (adListener != null)
                    adListener.onShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LogUtil.d("com.ixbevan.adsdk.huawei.adloader.CrossMsgLoader", "onCrossMsgAdClose");
                if (adListener != null)
                    adListener.onClose();
            }
        });
        // A click on the ad opens the store listing through Utils.openHuaweiStore, then logs
        // ClickCrossAd and calls onClick.
        adView.setOnClickListener(v -> {
            //cross start
            Utils.openHuaweiStore(mContext, pkgName, appId, "CrossMsg");
            Bundle bundle = new Bundle();
            bundle.putString("AdType", "CrossMsg");
            bundle.putString("AppName", appName);
            analyticsInstance.onEvent("ClickCrossAd", bundle);
            //cross end
            if (adListener != null)
                adListener.onClick();
        });
        ((TextView) adView.findViewById(R.id.ad_source)).setText(crossAd.getTitle());
        ((TextView) adView.findViewById(R.id.ad_title)).setText(crossAd.getDesc());
        ((TextView) adView.findViewById(R.id.ad_action)).setText(crossAd.getButton());
        // The texts are already set; the media and icon requests run side by side and may finish
        // in either order.
        ImageView imageView = adView.findViewById(R.id.ad_media);
        client.newCall(new Request.Builder().url(crossAd.getN_img()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (adListener != null)
                    adListener.onError(OLAdListener.ErrorType.NETWORKERROR);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // decodeStream gives null for data it cannot decode, such as an error page, which
                // counts as a failed fetch.
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                response.close();
                // Sending this through onFailure means an undecodable body reports NETWORKERROR,
                // just as a dropped connection does.
                if (bitmap == null) {
                    onFailure(call, new IOException("no image in the response"));
                    return;
                }
                // The view may be shown already, so it is changed on the main thread.
                mActivity.runOnUiThread(() -> {
                    imageView.setImageBitmap(bitmap);
                    if (adListener != null)
                        adListener.onLoad();
                });
            }
        });
        // The icon is optional and has no bearing on onLoad, which depends only on the media
        // image.
        if (TextUtils.isEmpty(crossAd.getIcon()))
            return;
        ImageView iconView = adView.findViewById(R.id.ad_icon);
        client.newCall(new Request.Builder().url(crossAd.getIcon()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Icon errors are only logged; the listener never hears about them.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                response.close();
                // If the body is not an image, decodeStream yields null and the icon view is left
                // without a bitmap.
                mActivity.runOnUiThread(() -> iconView.setImageBitmap(bitmap));
            }
        });
    }

    /**
     * Callers attach this view themselves; show and close events follow its attach state.
     */
    public View getView() {
        return adView;
    }

}
