package com.vallerel.cnblue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.service.wallpaper.WallpaperService;

import java.util.Calendar;

/*
 * This class is the main entrance where the wallpaper service is started
 */
public class DemoWallpaperService extends WallpaperService {

	/**
	 * Images are looked up as drawables image1 through imageN, so this must match how many exist.
	 * The no-repeat pick in the engine needs at least 2.
	 */
	static int imageCount = 4; // pick the number of pictures available and change this variable accordingly

    // Size of the scaled wallpaper bitmap
    int bitmapWidth;
    int bitmapHeight;

    /**
     * 0 is never drawn by the engine's pick, so the first selection is always accepted.
     */
    int currentImageId = 0;                    //placeholder for currently-selected image ID in case we need to compare that we don't load duplicates
    Bitmap wallpaperBitmap;                    //placeholder for currently-selected image (used to speed-up re-painting)
    
    // Declare the Calendar and Paint objects
    Calendar dayResetTime;                     // Calendar used for day-reset determination
    Calendar nextImageTime;                    // Calendar used for next image start-time determination
    Paint textPaint;
    Paint measurePaint;
    
    /**
     * These are set in onCreateEngine before the engine is built, so drawFrame unboxes non-null
     * values.
     */
    Boolean showDate;
    Boolean showTime;
    int intervalMinutes;


    /**
     * Preferences are read only here, so settings saved later apply to the next engine created.
     * Both timers start now, so frames after this instant count as due.
     */
    @Override
    public Engine onCreateEngine()
    {
    	SharedPreferences prefs = this.getSharedPreferences("prefs", MODE_PRIVATE);
    	
    	// Boolean to store show date and time
    	Boolean mShowTime = prefs.getBoolean("checkboxShowTime", true);
    	Boolean mShowDate = prefs.getBoolean("checkboxShowDate", true); 
    	
    	// interval in minutes at which to change image
    	int mIntervalMinutes = prefs.getInt("show_time_interval", 5);
    	
    	//assign values to member variables
    	this.showDate = mShowDate;
    	this.showTime = mShowTime;
    	this.intervalMinutes = mIntervalMinutes;
    	
    	//set up our timer objects here
    	nextImageTime = Calendar.getInstance();
    	dayResetTime = Calendar.getInstance();
    	
    	//create the wallpaper engine for this service
        return new WallpaperEngine(this);
    }

}
