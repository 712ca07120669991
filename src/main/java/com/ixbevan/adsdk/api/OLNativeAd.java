/*
 * Wraps one loader so that at most one of its native ads is on screen at a time. show takes an ad
 * from the loader and fills a bottom-anchored view with it; removeAd tears that view down and asks
 * the loader for another. adView and nativeAd are set and cleared together, and both methods
 * change them only inside runOnUiThread, so their checks and updates run in order on one thread.
 */
package com.ixbevan.adsdk.api;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixbevan.adsdk.huawei.adloader.BaseAdLoader;
import com.huawei.hms.ads.nativead.NativeAd;
import com.ylt.aryjjs.huawei.R;

/**
 * Shows the NativeAd that one loader has cached at the bottom of the activity, in the
 * cross_msg_ad layout. View work runs on the UI thread, since the game page calls in from another
 * thread.
 */
public class OLNativeAd {

    private final Activity mActivity;

    private final BaseAdLoader mLoader;

    /**
     * Non-null exactly while an ad is on screen; both show and removeAd use it as their guard.
     */
    private View adView;

    private NativeAd nativeAd;

    public OLNativeAd(Activity activity, BaseAdLoader loader) {
        mActivity = activity;
        mLoader = loader;
    }

    /**
     * Shows the cached ad, unless one is already on screen. With none cached, the loader is asked
     * for one and nothing is shown.
     */
    public void show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A second show while an ad is displayed neither stacks a view nor takes another
                // ad from the loader.
                if (adView != null) {
                    return;
                }
                nativeAd = (NativeAd) mLoader.takeAd();
                if (nativeAd == null) {
                    // An empty cache only starts a load; the arriving ad is not shown until the
                    // next show call.
                    mLoader.loadAd();
                    return;
                }
                // Inflated without a parent so addContentView can attach it. The ad's title fills
                // ad_source and its description fills ad_title.
                adView = mActivity.getLayoutInflater().inflate(R.layout.cross_msg_ad, null);
                ((TextView) adView.findViewById(R.id.ad_source)).setText(nativeAd.getTitle());
                ((TextView) adView.findViewById(R.id.ad_title)).setText(nativeAd.getDescription());
                ((TextView) adView.findViewById(R.id.ad_action)).setText(nativeAd.getCallToAction());
                adView.findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeAd();
                    }
                });
                // Laid over the activity's content at full width, anchored to the bottom.
                mActivity.addContentView(adView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
        });
    }

    /**
     * Takes the shown ad off the screen, destroys it and asks the loader for the next one. Does
     * nothing while no ad is shown.
     */
    public void removeAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView == null) {
                    return;
                }
                ((ViewGroup) adView.getParent()).removeView(adView);
                // Cleared before the ad is destroyed, so the guard in show lets a new ad appear
                // afterwards.
                adView = null;
                nativeAd.destroy();
                nativeAd = null;
                // Every removal starts a load, so the next show usually finds an ad cached.
                mLoader.loadAd();
            }
        });
    }
}
