/*
 * Stand-in for the Xappad ad SDK's AdController, which no registry serves. Ads are not shown:
 * each request is recorded in the Android log, and the opt-in hands on to its listener at once.
 */
package com.pad.android.xappad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.pad.android.listener.AdOptinListener;

public class AdController
{
    static final String TAG = "Xappad";

    final String sectionId;

    public AdController(Context context, String sectionId)
    {
        this.sectionId = sectionId;
    }

    public void loadNotification()
    {
        Log.i(TAG, "notification requested for section " + sectionId);
    }

    public void loadIcon()
    {
        Log.i(TAG, "icon requested for section " + sectionId);
    }

    // No opt-in screen to show: the listener is told at once, so the caller goes on.
    public void loadOptin(Activity activity, String sectionId, AdOptinListener listener)
    {
        Log.i(TAG, "opt-in requested for section " + sectionId);
        listener.onAdOptin();
    }
}
