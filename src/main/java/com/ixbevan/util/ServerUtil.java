package com.ixbevan.util;

import android.content.Context;

import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;

import java.util.concurrent.TimeUnit;

/**
 * Builds the app's own web server, which serves the game page from the assets (see WebConfig).
 */
public class ServerUtil {

    /**
     * 8080 is the port of the page that MainActivity loads, so both must change together.
     */
    public static final int PORT = 8080;

    public static Server initServer(Context context, Server.ServerListener listener) {
        return AndServer.webServer(context)
                .port(PORT)
                .timeout(10, TimeUnit.SECONDS)
                .listener(listener)
                .build();
    }
}
