/*
 * Builds a full-screen cross-promotion interstitial from the vertical ad that CrossAdMgr supplies,
 * and reports its life cycle to an OLAdListener. The constructor inflates the layout, wires the
 * close button and creates an OkHttp client with a disk cache. Call setAdListener before loadAd,
 * because the NOAD results in loadAd are delivered at once. loadAd fills the texts and branches to
 * a video or image load; both fetch on OkHttp's threads and switch to the main thread to touch
 * views. setupAdEvents ties show, close and click to HiAnalytics events and the listener, and
 * getView hands the view to the caller to attach.
 */
package com.ixbevan.adsdk.cross;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixbevan.adsdk.api.OLAdListener;
import com.ixbevan.adsdk.utils.LogUtil;
import com.ixbevan.adsdk.utils.Md5Util;
import com.ixbevan.adsdk.utils.Utils;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.ylt.aryjjs.huawei.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CrossInterstitial {

    private Activity mActivity;
    private Context mContext;
    /**
     * Root of the inflated layout; it is not attached to anything until the caller adds getView()
     * to a window, and that attach is what fires the show event.
     */
    private FrameLayout adView;

    private OLAdListener adListener;

    private final String TAG = CrossInterstitial.class.getSimpleName();

    private OkHttpClient client;
    private HiAnalyticsInstance analyticsInstance;

    public CrossInterstitial(Activity context) {
        mContext = context;
        mActivity = context;
        analyticsInstance = HiAnalytics.getInstance(context);
        adView = (FrameLayout) mActivity.getLayoutInflater().inflate(R.layout.cross_interstitial_ad, null);
        // Rounded corners rely on ViewOutlineProvider and setClipToOutline, which exist from
        // Lollipop (API 21); on older devices the container keeps square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View container = adView.findViewById(R.id.container);
            container.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline is computed from the view's current size each time it is
                    // requested, so it follows layout changes; the 20 dp radius becomes pixels
                    // through Utils.dip2px.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Utils.dip2px(mContext, 20.0F));
                }
            });
            container.setClipToOutline(true);
        }
        // Closing removes every child of adView's parent, not only adView; the resulting detach
        // fires onViewDetachedFromWindow and so onClose.
        adView.findViewById(R.id.ad_close).setOnClickListener(v -> ((ViewGroup) adView.getParent()).removeAllViews());
        // The response cache lives in a folder named by TAG under the external cache dir and may
        // grow to 1024 × 1024 × 1024 bytes, that is 1 GiB.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .cache(new Cache(new File(mContext.getExternalCacheDir(), TAG), 1024L * 1024 * 1024))
                .build();
    }

    public void setAdListener(OLAdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics measures the whole display including system bars, so orientation is
        // judged by the physical screen; 1080 × 2340 counts as portrait.
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);        //获取屏幕原始分辨率
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // Only portrait is handled: on a landscape screen such as 2340 × 1080, loadAd returns
        // without calling the listener at all.
        if (w < h) { //竖屏
            CrossAd crossAd = CrossAdMgr.getInstance(mContext).getVerticalInterstitialAd();
            if (crossAd != null) {
                // The media load only enqueues a request, so the texts below are set at once on
                // the caller's thread while the image or video is still in flight.
                loadVerticalInterstitialAd(crossAd);
                ((TextView) adView.findViewById(R.id.ad_souce)).setText(crossAd.getTitle());
                ((TextView) adView.findViewById(R.id.ad_title)).setText(crossAd.getDesc());
                ((TextView) adView.findViewById(R.id.ad_action)).setText(crossAd.getButton());
            } else {
                // This NOAD reaches the listener synchronously on the caller's thread, unlike
                // network errors, which come from OkHttp's threads.
                if (adListener != null)
                    adListener.onError(OLAdListener.ErrorType.NOAD);
            }
        }
    }

    private void loadVerticalInterstitialAd(CrossAd crossAd) {
        // Video takes precedence when both URLs are set; an ad with neither ends in NOAD.
        if (!TextUtils.isEmpty(crossAd.getV_video())) {
            //视频
            loadVerticalInterstitialVideoAd(crossAd);
        } else if (!TextUtils.isEmpty(crossAd.getV_img())) {
            //图片
            loadVerticalInterstitialImageAd(crossAd);
        } else {
            if (adListener != null)
                adListener.onError(OLAdListener.ErrorType.NOAD);
        }
    }

    private void loadVerticalInterstitialImageAd(CrossAd crossAd) {
        // Events are wired before the fetch starts, so a view attached before its media arrives
        // still reports show and click.
        setupAdEvents(crossAd);

        ImageView imageView = adView.findViewById(R.id.ad_media);
        // Callbacks run on an OkHttp worker thread, so onError here reaches the listener off the
        // main thread.
        client.newCall(new Request.Builder().url(crossAd.getV_img()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (adListener != null)
                    adListener.onError(OLAdListener.ErrorType.NETWORKERROR);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Data that is no image, such as an error page, counts as a failed fetch.
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                response.close();
                if (bitmap == null) {
                    // Routing through onFailure keeps a single error path: an undecodable body
                    // reports NETWORKERROR, never NOAD.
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
    }

    private void loadVerticalInterstitialVideoAd(CrossAd crossAd) {
        setupAdEvents(crossAd);

        VideoView videoView = adView.findViewById(R.id.videoView);
        // The downloaded video is kept in the internal files dir under the name that Md5Util.get
        // returns for the video URL.
        String fileName = Md5Util.get(crossAd.getV_video());
        File file = new File(mContext.getFilesDir(), fileName);
        // The request is sent even when the file exists, because its Content-Length decides
        // whether the stored copy is reused.
        client.newCall(new Request.Builder().url(crossAd.getV_video()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (adListener != null)
                    adListener.onError(OLAdListener.ErrorType.NETWORKERROR);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An error status such as not found brings no video.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (file.exists()) {
                    LogUtil.d(TAG, "have cache");
                    // Reuse needs an exact size match. A 5,242,880-byte file is reused when the
                    // server reports 5,242,880 bytes. A partial file left by a broken download, or
                    // a length reported as -1 because it is unknown, does not match and leads to a
                    // fresh download.
                    if (response.body().contentLength() == file.length()) {
                        LogUtil.d(TAG, "use cache");
                        // The view may be shown already, so it is changed on the main thread.
                        mActivity.runOnUiThread(() -> {
                            videoView.setVideoPath(mContext.getFilesDir() + "/" + fileName);
                            videoView.setOnPreparedListener(mp -> {
                                videoView.start();
                                // The volume can only be set once the MediaPlayer exists in
                                // onPrepared, so playback is started and muted in that callback.
                                mp.setVolume(0, 0);
                            });
                            if (adListener != null)
                                adListener.onLoad();
                        });
                        // Returning here closes the response body unread and skips the download.
                        response.close();
                        return;
                    }
                }
                InputStream is = null;
                // Copies in 2048-byte chunks: a 5,000-byte body takes reads of 2048, 2048 and 904
                // bytes, and then -1 ends the loop.
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // FileOutputStream truncates any earlier copy, so a stale or partial file is
                    // overwritten rather than appended to.
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    LogUtil.d(TAG, "video download success");
                    // The path is set and onLoad is posted only after the whole file is flushed,
                    // so VideoView reads the finished file.
                    mActivity.runOnUiThread(() -> {
                        videoView.setVideoPath(mContext.getFilesDir() + "/" + fileName);
                        videoView.setOnPreparedListener(mp -> {
                            videoView.start();
                            mp.setVolume(0, 0);
                        });
                        if (adListener != null)
                            adListener.onLoad();
                    });
                } catch (IOException e) {
                    // A failed read or write is reported as NETWORKERROR.
                    e.printStackTrace();
                    if (adListener != null)
                        adListener.onError(OLAdListener.ErrorType.NETWORKERROR);
                } finally {
                    // Both streams are closed whatever happened; closing the body's stream also
                    // releases the response.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Show, close and click handling shared by the video and image variants.
     */
    private void setupAdEvents(CrossAd crossAd) {
        // The values are read into finals now, and the listeners below capture these copies.
        final int appId = crossAd.getAppId();
        final String pkgName = crossAd.getPkgName();
        final String appName = crossAd.getAppName();
        // Each attach to a window logs ShowCrossAd and calls onShow, and each detach, including
        // the one the close button causes, calls onClose. Listeners are added and never removed,
        // so another loadAd on the same object registers one more.
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                LogUtil.d("com.ixbevan.adsdk.huawei.adloader.CrossInterstitialLoader", "onCrossInterstitialAdShowed");
                Bundle bundle = new Bundle();
                bundle.putString("AdType", "CrossInterstitial");
                bundle.putString("AppName", appName);
                analyticsInstance.onEvent("ShowCrossAd", bundle);
                if (adListener != null)
                    adListener.onShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LogUtil.d("com.ixbevan.adsdk.huawei.adloader.CrossInterstitialLoader", "onCrossInterstitialAdClose");
                if (adListener != null)
                    adListener.onClose();
            }
        });
        // A click on the ad that no clickable child, such as the close button, takes opens the
        // store through Utils.openHuaweiStore, then logs ClickCrossAd and calls onClick.
        adView.setOnClickListener(v -> {
            //cross start
            Utils.openHuaweiStore(mContext, pkgName, appId, "CrossInterstitial");
            Bundle bundle = new Bundle();
            bundle.putString("AdType", "CrossInterstitial");
            bundle.putString("AppName", appName);
            analyticsInstance.onEvent("ClickCrossAd", bundle);
            //cross end
            if (adListener != null)
                adListener.onClick();
        });
    }

    /**
     * Callers attach this view themselves, and no show event fires until they do.
     */
    public View getView() {
        return adView;
    }
}
