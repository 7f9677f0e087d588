/*
 * Stand-in for Flurry analytics: no served version has onStartSession(Context, String), and its
 * server can't be reached. Sessions and events are recorded in the Android log.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent
{
    static final String TAG = "Flurry";

    public static void onStartSession(Context context, String apiKey)
    {
        Log.i(TAG, "session started");
    }

    public static void onEndSession(Context context)
    {
        Log.i(TAG, "session ended");
    }

    public static void logEvent(String eventId)
    {
        Log.i(TAG, "event: " + eventId);
    }
}
