package com.vallerel.cnblue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.pad.android.xappad.AdController;

/*
 * Main settings screen of the live wallpaper.
 */

public class LiveWallpaperActivity extends Activity
{

    /**
     * Ad requests run before the layout is set. Analytics events are sent only when
     * FLAG_DEBUGGABLE is clear, so debug builds report nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Put your notification ad ID here
        // Launch a push notification upon app open using the Xappad library
        AdController adController = new AdController(getApplicationContext(),"YOUR_AD_SECTION_ID");
        adController.loadNotification();
        
        // Put your iconAdId here
        // Launch the icon ad feature upon app open using the Xappad library
        AdController adController2 = new AdController(getApplicationContext(),"YOUR_ICON_AD_SECTION_ID");
        adController2.loadIcon();

        // Analytics
        try{
	        // Only when the app is not debuggable
	        if((getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0){
	        	// Report when the app is opened
	        	FlurryAgent.logEvent("App opened: Google"); 
	        }
        }catch (PackageManager.NameNotFoundException e) {
        }
        
        // If it's the first time going through the application
        try{
        	// Only when the app is not debuggable
	        if (((getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) && (getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("first_run", true) == true)){
	        	// Report when it's the first time
	        	FlurryAgent.logEvent("First run: Google");
	        	
	        	// first_run is cleared only in the non-debuggable branch, so a debug build leaves
	        	// it true and a later release build still reports the first run once.
	        	SharedPreferences.Editor editor = getSharedPreferences("prefs", MODE_PRIVATE).edit();
	    		editor.putBoolean("first_run", false);
	    		// commit() writes synchronously, so the flag is stored even though onPause
	    		// finishes this screen soon after.
	    		editor.commit();
	        }
        }catch (PackageManager.NameNotFoundException e) {
        }
        
        
        // Display the main view
        setContentView(R.layout.main);
        
        // Missing keys default to true, as the service treats them.
        SharedPreferences prefs = this.getSharedPreferences("prefs", MODE_PRIVATE);
        
        // Create boolean to store whether to show date and time
        Boolean mShowTime = prefs.getBoolean("checkboxShowTime", true);
        Boolean mShowDate = prefs.getBoolean("checkboxShowDate", true);        
        
        // Whether to open the wallpaper chooser, and the image change interval
        Boolean mShowWallpaperToUser = prefs.getBoolean("checkboxShowWallpaperNow", true);        
        // Defaults to 5 minutes, the same default the service uses.
        int mTimeInterval = prefs.getInt("show_time_interval", 5);
        
        // Assign variables for use in the main activity screen
        CheckBox showTime = (CheckBox) findViewById(R.id.checkboxShowTime);
        CheckBox showDate = (CheckBox) findViewById(R.id.checkboxShowDate);
        CheckBox showWallpaperToUser = (CheckBox) findViewById(R.id.checkboxShowWallpaperNow);
        EditText timeInterval = (EditText) findViewById(R.id.time_interval);
                
        // Show the saved settings
        showDate.setChecked(mShowDate);
        showTime.setChecked(mShowTime);
        showWallpaperToUser.setChecked(mShowWallpaperToUser);
        timeInterval.setText(String.valueOf(mTimeInterval));
        
    }
    
    // Called when user taps the Credits button
    public void creditsButtonTapped(View view)
    {    	
    	// Analytics : report when user clicks on the Credits button
        FlurryAgent.logEvent("Credits opened: Google");
    	
    	// Run the credits scene
    	startActivity(new Intent(this, Credits.class));
    }
    
    // Called when user taps the Done button
    public void doneButtonTapped(View view)
    {    	
    	// Assign variables for use in the app
        CheckBox showTime = (CheckBox) findViewById(R.id.checkboxShowTime);
        CheckBox showDate = (CheckBox) findViewById(R.id.checkboxShowDate); 
        CheckBox showWallpaperToUser = (CheckBox) findViewById(R.id.checkboxShowWallpaperNow);
        EditText timeInterval = (EditText) findViewById(R.id.time_interval);
        
        // Empty input, or input longer than 10 characters or outside the int range, is replaced
        // with 5 before it is parsed and stored.
        if (timeInterval.length() == 0 || timeInterval.length() > 10) {
        	timeInterval.setText("5");
        }
        try {
        	Integer.parseInt(timeInterval.getText().toString());
        } catch (NumberFormatException e) {
        	timeInterval.setText("5");
        }
               
        // Assign variable to show date and time
        SharedPreferences prefs= this.getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("checkboxShowTime", showTime.isChecked());
        editor.putBoolean("checkboxShowDate", showDate.isChecked());
        editor.putBoolean("checkboxShowWallpaperNow", showWallpaperToUser.isChecked());
        editor.putInt("show_time_interval", Integer.parseInt(timeInterval.getText().toString()));
        // commit() blocks until the values are written, so the read below sees the checkbox state
        // just saved.
        editor.commit();
        
        
        // Whether to open the live wallpaper chooser
        Boolean mShowWallpaperToUser = prefs.getBoolean("checkboxShowWallpaperNow", true);
        
        
        if (mShowWallpaperToUser) {
            Intent intent = new Intent();

            try {
                // Opens the system live wallpaper picker. Where no activity handles it, the catch
                // shows a dialog asking the user to set the wallpaper by hand.
                intent.setAction(android.app.WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                startActivity(intent);

                //show toast explaining how to set background image
                Toast.makeText(this, getString(R.string.toastMessage), Toast.LENGTH_LONG).show();

            } catch (ActivityNotFoundException ex) {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle(getString(R.string.manually_set_title));
                alertDialog.setMessage(getString(R.string.manually_set));

                // Any press closes this settings screen through FinishOnClickListener.
                alertDialog.setButton(getString(R.string.manaully_set_ok), new FinishOnClickListener(this));

                alertDialog.show();
            }
        } else {
            //go to the home screen
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            // NEW_TASK with the HOME category brings up the launcher, and this screen then
            // finishes in onPause.
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);           
        }
        
        // Analytics : report settings changes
	    FlurryAgent.logEvent("Preferences saved: Google");
	    
    }
    

    // Start the analytics session
    @Override
    protected void onStart() {
         // Each start opens an analytics session, which onStop closes.
         super.onStart();
         // Put your Flurry API key here
         FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    // End the analytics session
    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
        // The screen finishes whenever it leaves the foreground, here and in onPause, so coming
        // back always runs onCreate and reloads the saved settings.
        this.finish();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	this.finish();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

}
