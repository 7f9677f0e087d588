/*
 * Callback for the ad library's opt-in prompt; once opt-in completes, it moves the splash screen
 * on to the settings screen.
 */
package com.vallerel.cnblue;

import com.pad.android.listener.AdOptinListener;

final class OptinCompleteListener implements AdOptinListener
{
    final Splash splash;

    OptinCompleteListener(final Splash splash)
    {
        this.splash = splash;
    }

    @Override
    public final void onAdOptin()
    {
        splash.startMainActivity();
    }
}
