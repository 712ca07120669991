/*
 * Builds a cross-promotion ad view from an ad chosen by CrossAdMgr. The constructor inflates the
 * layout, wires the close button and creates a caching HTTP client. loadAd then fills either the
 * banner part or the icon part of that one layout and downloads its image asynchronously. Callers
 * should set the listener before loadAd and add getView() to a container. Attaching the view logs
 * a ShowCrossAd event and calls onShow, a tap opens the store and logs ClickCrossAd, and detaching
 * calls onClose. The inflated view, the HTTP client and the listener are shared by every callback.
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

public class CrossBanner {

    private final String TAG = "CrossBanner";

    private Activity mActivity;

    private Context mContext;

    private FrameLayout adView;

    private HiAnalyticsInstance analyticsInstance;

    private OLAdListener adListener;

    /**
     * Each instance gets its own client with a disk cache of 100 * 1024 * 1024 = 104,857,600
     * bytes, kept in a folder named by TAG under the external cache dir. Repeated fetches of the
     * same image URL can then be served from disk.
     */
    private OkHttpClient client;

    public CrossBanner(Activity activity) {
        this.mContext = activity;
        mActivity = activity;
        analyticsInstance = HiAnalytics.getInstance(mContext);
        // The layout is inflated with a null root, so its own root layout attributes are not
        // applied. The view stays detached until the caller adds getView() to a container.
        adView = (FrameLayout)mActivity.getLayoutInflater().inflate(R.layout.cross_banner_ad, null);

        View close = adView.findViewById(R.id.ad_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This expects the ad view to have a parent. removeAllViews clears every child of
                // that parent, not only the ad, and the detach reaches the media layout's
                // listener, which reports onClose. The parent is then hidden as well.
                ViewGroup parent = (ViewGroup) adView.getParent();
                parent.removeAllViews();
                parent.setVisibility(View.INVISIBLE);
            }
        });

        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .cache(new Cache(new File(mContext.getExternalCacheDir(), TAG), 100 * 1024 * 1024))
                .build();
    }

    /**
     * Set this before loadAd. Callbacks read the field when they fire, and each one is skipped
     * while it is null.
     */
    public void setAdListener(OLAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Picks one ad and chooses a layout: a non-empty banner URL wins, otherwise a non-empty icon
     * URL is used, otherwise onError(NOAD) runs synchronously. For example, an ad with both URLs
     * set is shown only as a banner. Load success and network errors arrive later, through the
     * async fetch.
     */
    public void loadAd() {
        CrossAd ad = CrossAdMgr.getInstance(mContext).getBannerAd();
        if (ad == null) {
            if (adListener != null) {
                adListener.onError(OLAdListener.ErrorType.NOAD);
            }
        } else {
            String banner = ad.getBanner();
            if (!TextUtils.isEmpty(banner)) {
                loadBannerAd(ad);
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
    }

    /**
     * Shows the banner part of the layout, wires show, close and click reporting to it, sets the
     * title and starts the image download. onLoad follows only after the bitmap has been set on
     * the view.
     */
    private void loadBannerAd(CrossAd ad) {
        final int appId = ad.getAppId();
        final String pkgName = ad.getPkgName();
        final String appName = ad.getAppName();

        final View mediaLayout = adView.findViewById(R.id.banner_ad_layout);
        mediaLayout.setVisibility(View.VISIBLE);

        // The listener is on the media layout, so it fires whenever adView enters or leaves a
        // window. Each attach logs ShowCrossAd with the app name and then calls onShow.
        mediaLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                LogUtil.d("com.ixbevan.adsdk.huawei.adloader.CrossBannerLoader", "onCrossBannerAdShowed");
                Bundle bundle = new Bundle();
                bundle.putString("AdType", "CrossBanner");
                bundle.putString("AppName", appName);
                analyticsInstance.onEvent("ShowCrossAd", bundle);
                if (adListener != null) {
                    adListener.onShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LogUtil.d("com.ixbevan.adsdk.huawei.adloader.CrossBannerLoader", "onCrossBannerAdClose");
                if (adListener != null) {
                    adListener.onClose();
                }
            }
        });

        mediaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page for the advertised package first, then logs ClickCrossAd
                // and calls onClick.
                Utils.openHuaweiStore(mContext, pkgName, appId, "CrossBanner");
                Bundle bundle = new Bundle();
                bundle.putString("AdType", "CrossBanner");
                bundle.putString("AppName", appName);
                analyticsInstance.onEvent("ClickCrossAd", bundle);
                if (adListener != null) {
                    adListener.onClick();
                }
            }
        });

        TextView title = adView.findViewById(R.id.banner_ad_source);
        title.setText(ad.getTitle());

        final ImageView imageView = adView.findViewById(R.id.banner_ad_image);
        Request request = new Request.Builder().url(ad.getBanner()).build();
        // OkHttp delivers these callbacks on a worker thread, so onError is called off the main
        // thread; the image is set, and onLoad called, on the main thread.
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
                // decodeStream reads the whole body, and the response is closed afterwards so
                // OkHttp can release the connection.
                final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                response.close();
                // An error page or other data that is no image counts as a failed fetch.
                if (bitmap == null) {
                    onFailure(call, new IOException("no image in the response"));
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                        if (adListener != null) {
                            adListener.onLoad();
                        }
                    }
                });
            }
        });
    }

    /**
     * Uses the same wiring as loadBannerAd, but on the icon part of the layout, which also carries
     * a description and a button label. The image here may be an animated GIF.
     */
    private void loadIconAd(CrossAd ad) {
        final int appId = ad.getAppId();
        final String pkgName = ad.getPkgName();
        final String appName = ad.getAppName();

        final View mediaLayout = adView.findViewById(R.id.icon_ad_layout);
        mediaLayout.setVisibility(View.VISIBLE);

        mediaLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                LogUtil.d("com.ixbevan.adsdk.huawei.adloader.CrossBannerLoader", "onCrossBannerAdShowed");
                Bundle bundle = new Bundle();
                bundle.putString("AdType", "CrossBanner");
                bundle.putString("AppName", appName);
                analyticsInstance.onEvent("ShowCrossAd", bundle);
                if (adListener != null) {
                    adListener.onShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LogUtil.d("com.ixbevan.adsdk.huawei.adloader.CrossBannerLoader", "onCrossBannerAdClose");
                if (adListener != null) {
                    adListener.onClose();
                }
            }
        });

        mediaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openHuaweiStore(mContext, pkgName, appId, "CrossBanner");
                Bundle bundle = new Bundle();
                bundle.putString("AdType", "CrossBanner");
                bundle.putString("AppName", appName);
                analyticsInstance.onEvent("ClickCrossAd", bundle);
                if (adListener != null) {
                    adListener.onClick();
                }
            }
        });

        TextView source = adView.findViewById(R.id.icon_ad_source);
        source.setText(ad.getTitle());

        TextView title = adView.findViewById(R.id.icon_ad_title);
        title.setText(ad.getDesc());

        TextView action = adView.findViewById(R.id.icon_ad_action);
        action.setText(ad.getButton());

        final GifImageView gifImageView = adView.findViewById(R.id.icon_ad_image);
        Request request = new Request.Builder().url(ad.getIcon()).build();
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
                    // bytes() reads the whole body into memory. If it throws, data stays null and
                    // NETWORKERROR is reported directly, with no retry.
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
                    // GifDrawable throws an IOException for bytes that are not a GIF, and that is
                    // what selects the bitmap fallback below.
                    gifDrawable = new GifDrawable(data);
                } catch (IOException e) {
                    LogUtil.d(TAG, "image is not gif");
                }
                final GifDrawable gif = gifDrawable;
                // Decodes the same byte array again, because a response body can be read only
                // once. Data that is no image counts as a failed fetch.
                final Bitmap bitmap = gif != null ? null : BitmapFactory.decodeStream(new ByteArrayInputStream(data));
                if (gif == null && bitmap == null) {
                    onFailure(call, new IOException("no image in the response"));
                    return;
                }
                // The view may be shown already, so it is changed on the main thread.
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
     * Returns the same inflated view for the life of the object. Adding it to a container is what
     * triggers the show event.
     */
    public View getView() {
        return adView;
    }
}
