/*
 * Loads the cross-promotion catalog on the first getInstance call. The private constructor reads
 * the asset file, sorts its entries by kind into lists of CrossAd and sets each kind's cursor to
 * 0. After that the lists never change; only the cursors move. next is synchronized, so concurrent
 * getters each advance a cursor by exactly one, and each kind rotates independently of the others.
 */
package com.ixbevan.adsdk.cross;

import android.content.Context;

import com.ixbevan.adsdk.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the cross-promotion ads shipped in assets/cross_ad.json, read once per process. Each
 * getter hands out the ads of its kind in turn, one per call, or null when the kind has none.
 * Nothing is filtered here: the callers check the media URLs they need.
 */
public class CrossAdMgr {

    private static final String TAG = "CrossAdMgr";

    private static final String FILE_NAME = "cross_ad.json";

    private static final String KIND_BANNER = "banner";
    private static final String KIND_ICON = "icon";
    private static final String KIND_INTERSTITIAL = "interstitial";
    private static final String KIND_NATIVE = "native";

    private static CrossAdMgr instance;

    private final Map<String, List<CrossAd>> ads = new HashMap<>();

    // Index of the ad each kind hands out next.
    private final Map<String, Integer> cursors = new HashMap<>();

    private CrossAdMgr(Context context) {
        JSONObject root = readConfig(context);
        // All four kinds get a list and a cursor even when the file lacks them, so next finds an
        // empty list for these kinds rather than a missing one.
        for (String kind : new String[]{KIND_BANNER, KIND_ICON, KIND_INTERSTITIAL, KIND_NATIVE}) {
            List<CrossAd> list = new ArrayList<>();
            JSONArray array = root.optJSONArray(kind);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // An entry that is not a JSON object, such as a bare string, is skipped
                    // instead of failing the whole kind.
                    if (item != null) {
                        list.add(new CrossAd(item));
                    }
                }
            }
            ads.put(kind, list);
            cursors.put(kind, 0);
        }
    }

    public static synchronized CrossAdMgr getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is ever used. The file is read once, and later calls
            // reuse the parsed lists whatever context they pass.
            instance = new CrossAdMgr(context.getApplicationContext());
        }
        return instance;
    }

    public CrossAd getBannerAd() {
        return next(KIND_BANNER);
    }

    public CrossAd getIconAd() {
        return next(KIND_ICON);
    }

    public CrossAd getVerticalInterstitialAd() {
        return next(KIND_INTERSTITIAL);
    }

    public CrossAd getNativeAd() {
        return next(KIND_NATIVE);
    }

    private synchronized CrossAd next(String kind) {
        List<CrossAd> list = ads.get(kind);
        // list == null covers any kind other than the four. An empty kind gives null rather than
        // an exception.
        if (list == null || list.isEmpty()) {
            return null;
        }
        int index = cursors.get(kind);
        // The cursor wraps at the list size: with three ads, successive calls return indexes 0, 1,
        // 2, 0 and so on.
        cursors.put(kind, (index + 1) % list.size());
        return list.get(index);
    }

    /**
     * An unreadable or broken file is logged and leaves every kind empty.
     */
    private static JSONObject readConfig(Context context) {
        // try-with-resources closes the asset stream on every path, a JSON error included.
        try (InputStream is = context.getAssets().open(FILE_NAME)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            // read returns -1 only at the end of the stream, and each pass copies just the len
            // bytes it read.
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // The bytes are decoded as a whole after the loop, so a multi-byte UTF-8 character
            // split across two 4096-byte reads stays intact.
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            LogUtil.e(TAG, "cannot read " + FILE_NAME + ": " + e);
            // An empty root makes every optJSONArray lookup in the constructor return null, which
            // gives four empty kinds.
            return new JSONObject();
        }
    }
}
