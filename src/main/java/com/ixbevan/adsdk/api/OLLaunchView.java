/*
 * Shows a full-screen launch overlay on top of an activity's own layout. show() adds a colored
 * frame with a centered logo to the first child of the content view, fades and grows the logo in
 * over one second, and removes the frame five seconds later. The activity passed to the
 * constructor must already have its content view set. show() must run on a thread with a Looper,
 * because the removal is posted to a Handler bound to the calling thread.
 */
package com.ixbevan.adsdk.api;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixbevan.adsdk.utils.Utils;
import com.ylt.aryjjs.huawei.R;

public class OLLaunchView {

    private Activity mActivity;

    private Context mContext;

    public OLLaunchView(Activity activity) {
        mActivity = activity;
        mContext = activity;
    }

    public void show() {
        ViewGroup contentView = mActivity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the layout set through setContentView, and it
        // must be a ViewGroup or this cast fails.
        final ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);

        final FrameLayout adView = new FrameLayout(mContext);
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        adView.setBackgroundColor(0xFFFFCC21);
        ImageView imageView = new ImageView(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utils.dip2px(mContext, 320), FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.drawable.launch_logo);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        adView.addView(imageView);
        // The frame is added last, so it draws above every view the activity already has in that
        // layout.
        rootView.addView(adView);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.8f, 1.0f);
        scaleX.setDuration(1000L);
        scaleX.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 0.8f, 1.0f);
        scaleY.setDuration(1000L);
        scaleY.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f);
        alpha.setDuration(1000L);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        // The three animators start together and each runs 1000 ms. The logo reaches full size and
        // opacity one second in and then stays still for the remaining four seconds before the
        // frame is removed.
        set.play(scaleX).with(scaleY).with(alpha);
        set.start();

        // Remove the launch overlay after five seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.removeView(adView);
            }
        }, 5000);
    }
}
