/*
 * Gives each ad loader a first-in first-out cache shared with its callers. Subclasses fill adList
 * in loadAd, and init must run first to set the activity and context.
 */
package com.ixbevan.adsdk.huawei.adloader;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the loaders: each keeps its loaded ads in adList until AdMgr takes one out.
 */
public abstract class BaseAdLoader {

    protected final String TAG = getClass().getSimpleName();

    protected final List<Object> adList = new ArrayList<>();

    protected Activity mActivity;

    protected Context mContext;

    public void init(Activity activity) {
        mActivity = activity;
        mContext = activity;
    }

    public abstract void loadAd();

    /**
     * Takes the oldest cached ad out of adList, or returns null when there is none.
     */
    public Object takeAd() {
        // With two ads cached, two calls return them in load order and a third returns null.
        return adList.isEmpty() ? null : adList.remove(0);
    }
}
