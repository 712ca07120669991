/*
 * Builds an AndServer web server on the fixed port with a 10-second timeout, but does not start
 * it. The caller's listener receives the server's start, stop and error events.
 */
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
     * The port of the page that MainActivity loads. The media URLs in cross_ad.json name it too.
     */
    public static final int PORT = 8080;

    /**
     * Each call builds a new Server, which the caller must start and shut down itself.
     */
    public static Server initServer(Context context, Server.ServerListener listener) {
        return AndServer.webServer(context)
                .port(PORT)
                .timeout(10, TimeUnit.SECONDS)
                .listener(listener)
                .build();
    }
}
