/*
 * Follows the credits path from the settings screen. Tapping Credits must start the Credits
 * activity, whose photographer label shows the photographer string resource. Its Photographer and
 * License buttons must each start a VIEW intent whose data is the matching string resource.
 */
package com.vallerel.cnblue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditsTest
{
    @Test
    public void creditsButtonOpensCreditsWhoseButtonsOpenTheirPages()
    {
        LiveWallpaperActivity settings = SettingsScreenTest.settings();
        SettingsScreenTest.tap(settings, "Credits");
        // Robolectric records the intent instead of launching anything, so the Credits activity is
        // then built by hand from that same intent.
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(Credits.class.getName(), opened.getComponent().getClassName());

        Credits credits = Robolectric.buildActivity(Credits.class, opened).setup().get();
        assertEquals(credits.getString(R.string.photographer),
                ((TextView) credits.findViewById(R.id.photographer)).getText().toString());

        // tap finds buttons by visible text, so this depends on the labels Photographer and
        // License each appearing on exactly one view.
        SettingsScreenTest.tap(credits, "Photographer");
        Intent website = shadowOf(credits).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals(credits.getString(R.string.url), website.getDataString());

        SettingsScreenTest.tap(credits, "License");
        Intent license = shadowOf(credits).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, license.getAction());
        assertEquals(credits.getString(R.string.license), license.getDataString());
    }
}
