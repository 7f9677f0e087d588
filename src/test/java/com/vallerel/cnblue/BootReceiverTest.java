/*
 * Sends a boot-completed broadcast through the app as Robolectric builds it from the manifest. It
 * then checks that exactly one ad notification request, for the section id given in the expected
 * message, reaches the log under the Xappad tag.
 */
package com.vallerel.cnblue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest
{
    @Test
    public void bootBroadcastThroughManifestRequestsOneNotification()
    {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is handed to its receiver through the paused main looper, so the looper
        // must be idled before the log is read, or the list would still be empty.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> requests = ShadowLog.getLogsForTag("Xappad").stream()
                .map(log -> log.msg).collect(Collectors.toList());
        assertEquals(List.of("notification requested for section YOUR_AD_SECTION_ID"), requests);
    }
}
