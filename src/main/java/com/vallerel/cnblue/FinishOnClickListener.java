/*
 * Listener for the button on the dialog shown when no live wallpaper chooser can be started;
 * tapping it closes the settings activity.
 */
package com.vallerel.cnblue;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener
{
    final LiveWallpaperActivity activity;

    FinishOnClickListener(final LiveWallpaperActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        activity.finish();
    }
}
