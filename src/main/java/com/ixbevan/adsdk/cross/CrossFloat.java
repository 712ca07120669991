/*
 * Builds a floating cross-promotion ad from the icon ad that CrossAdMgr supplies. The constructor
 * inflates the layout, wires the close button and creates a caching HTTP client. loadAd fills in
 * the texts, rounds and shrinks the container, and downloads the image, which may be a GIF, on an
 * OkHttp worker. Callers should set the listener before loadAd and add getView() to a container.
 * Attach and detach of the whole view drive onShow and onClose, and a tap opens the store.
 */
package com.ixbevan.adsdk.cross;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixbevan.adsdk.api.OLAdListener;
import com.ixbevan.adsdk.utils.LogUtil;
import com.ixbevan.adsdk.utils.Utils;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.ylt.aryjjs.huawei.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CrossFloat {

    private final String TAG = "CrossFloat";

    private Activity mActivity;

    private Context mContext;

    private FrameLayout adView;

    private HiAnalyticsInstance analyticsInstance;

    private OLAdListener adListener;

    private OkHttpClient client;

    public CrossFloat(Activity activity) {
        this.mContext = activity;
        mActivity = activity;
        analyticsInstance = HiAnalytics.getInstance(mContext);
        // The layout is inflated with a null root, so its root layout attributes are ignored until
        // the caller places the view in a container.
        adView = (FrameLayout)mActivity.getLayoutInflater().inflate(R.layout.cross_float_ad, null);

        View close = adView.findViewById(R.id.ad_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This expects adView to have a parent. Clearing all of that parent's children
                // detaches adView, which reports onClose. Unlike the banner, the parent stays
                // visible.
                ViewGroup parent = (ViewGroup) adView.getParent();
                parent.removeAllViews();
            }
        });

        // Uses a disk cache of 104,857,600 bytes in a folder named by TAG, kept apart from the
        // banner's cache folder.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .cache(new Cache(new File(mContext.getExternalCacheDir(), TAG), 100 * 1024 * 1024))
                .build();
    }

    public void setAdListener(OLAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Uses only the icon ad. A missing ad or an empty icon URL reports NOAD synchronously;
     * otherwise loading continues asynchronously.
     */
    public void loadAd() {
        CrossAd ad = CrossAdMgr.getInstance(mContext).getIconAd();
        if (ad == null) {
            if (adListener != null) {
                adListener.onError(OLAdListener.ErrorType.NOAD);
            }
        } else {
            String icon = ad.getIcon();
            if (!TextUtils.isEmpty(icon)) {
                loadIconAd(ad);
            } else {
                if (adListener != null) {
                    adListener.onError(OLAdListener.ErrorType.NOAD);
                }
            }
        }
    }

    private void loadIconAd(CrossAd ad) {
        final int appId = ad.getAppId();
        final String pkgName = ad.getPkgName();
        final String appName = ad.getAppName();

        // The listener sits on adView itself, so onShow fires each time the whole float view
        // enters a window, after ShowCrossAd is logged with the app name.
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                LogUtil.d("com.ixbevan.adsdk.huawei.adloader.CrossFloatLoader", "onCrossFloatAdShowed");
                Bundle bundle = new Bundle();
                bundle.putString("AdType", "CrossFloat");
                bundle.putString("AppName", appName);
                analyticsInstance.onEvent("ShowCrossAd", bundle);
                if (adListener != null) {
                    adListener.onShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LogUtil.d("com.ixbevan.adsdk.huawei.adloader.CrossFloatLoader", "onCrossFloatAdClose");
                if (adListener != null) {
                    adListener.onClose();
                }
            }
        });

        // The whole float view is the click target. A tap anywhere except the close button, which
        // handles its own clicks, opens the store and logs ClickCrossAd.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openHuaweiStore(mContext, pkgName, appId, "CrossFloat");
                Bundle bundle = new Bundle();
                bundle.putString("AdType", "CrossFloat");
                bundle.putString("AppName", appName);
                analyticsInstance.onEvent("ClickCrossAd", bundle);
                if (adListener != null) {
                    adListener.onClick();
                }
            }
        });

        TextView source = adView.findViewById(R.id.ad_source);
        source.setText(ad.getTitle());

        TextView title = adView.findViewById(R.id.ad_title);
        title.setText(ad.getDesc());

        TextView action = adView.findViewById(R.id.ad_action);
        action.setText(ad.getButton());

        View container = adView.findViewById(R.id.container);
        // Outline clipping is set only above API 21, so on Lollipop itself and older versions the
        // container keeps square corners. The 0.9 scale below applies on every version.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Clip the container to rounded corners
            container.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline is computed from the view's current size each time it is
                    // requested, with a corner radius from Utils.dip2px for 4.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Utils.dip2px(mContext, 4));
                }
            });
            container.setClipToOutline(true);
        }
        // Scales the container to 90% around its pivot, which defaults to its center, so it is
        // drawn smaller than its laid-out bounds.
        container.setScaleX(0.9f);
        container.setScaleY(0.9f);

        final GifImageView gifImageView = adView.findViewById(R.id.ad_media);
        Request request = new Request.Builder().url(ad.getIcon()).build();
        // Callbacks arrive on an OkHttp worker thread, so onError runs off the main thread; the
        // image is set, and onLoad called, on the main thread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (adListener != null) {
                    adListener.onError(OLAdListener.ErrorType.NETWORKERROR);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] data = null;
                try {
                    // If reading the body throws, data stays null and NETWORKERROR is reported
                    // directly.
                    data = response.body().bytes();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (data == null) {
                    if (adListener != null) {
                        adListener.onError(OLAdListener.ErrorType.NETWORKERROR);
                    }
                    return;
                }

                // Try the image as a GIF first, fall back to a plain bitmap
                GifDrawable gifDrawable = null;
                try {
                    // GifDrawable rejects bytes that are not a GIF with an IOException, and that
                    // selects the bitmap fallback below.
                    gifDrawable = new GifDrawable(data);
                } catch (IOException e) {
                    LogUtil.d(TAG, "image is not gif");
                }
                final GifDrawable gif = gifDrawable;
                // Decodes the same bytes again, because the body cannot be read twice. Data that
                // is no image counts as a failed fetch.
                final Bitmap bitmap = gif != null ? null : BitmapFactory.decodeStream(new ByteArrayInputStream(data));
                if (gif == null && bitmap == null) {
                    onFailure(call, new IOException("no image in the response"));
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (gif != null) {
                            gifImageView.setImageDrawable(gif);
                        } else {
                            gifImageView.setImageBitmap(bitmap);
                        }
                        if (adListener != null) {
                            adListener.onLoad();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the same inflated view each time. Adding it to a container fires the show event.
     */
    public View getView() {
        return adView;
    }
}
