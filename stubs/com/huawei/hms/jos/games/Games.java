// Stand-in for the Huawei SDK class com.huawei.hms.jos.games.Games: only what this app calls.
package com.huawei.hms.jos.games;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class Games {

    /** One BuoyClient per activity, so every caller sees the same shown/hidden state. */
    private static final Map<Activity, BuoyClient> BUOY_CLIENTS = new WeakHashMap<Activity, BuoyClient>();

    private Games() {
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    public static synchronized BuoyClient getBuoyClient(Activity activity) {
        BuoyClient client = BUOY_CLIENTS.get(activity);
        if (client == null) {
            client = new BuoyClient();
            BUOY_CLIENTS.put(activity, client);
        }
        return client;
    }
}
