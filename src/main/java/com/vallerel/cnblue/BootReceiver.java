package com.vallerel.cnblue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pad.android.xappad.AdController;

/**
 * Runs on the boot broadcast. Each boot creates a fresh AdController and requests one
 * notification, and no state is kept between boots.
 */
public class BootReceiver extends BroadcastReceiver{
	
	// BroadcastReceiver that receives boot notifications from the system.
	
    // Invoked by the system when the device has booted
    public void onReceive(Context context, Intent intent){
    	
        // Put your Subscriber ID here
        // Launch a push notification upon device boot using the Xappad library
        AdController adController = new AdController(context,"YOUR_AD_SECTION_ID");
        adController.loadNotification();                               
    }

}
