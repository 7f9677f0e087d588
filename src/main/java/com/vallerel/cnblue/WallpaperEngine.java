package com.vallerel.cnblue;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/*
 * Define the engine that will redraw the screen with new interval
 */
final class WallpaperEngine extends WallpaperService.Engine
{
	/**
	 * Gates the redraw loop: drawFrame reschedules itself only while this is true.
	 */
	private boolean visible = false;
	final DemoWallpaperService service;
	
    /**
     * Bound to the looper of the thread that builds the engine, so every redraw runs on that
     * thread.
     */
    private final Handler handler = new Handler();
    private final Runnable drawRunnable = new EngineRedrawTask(this);

    WallpaperEngine(DemoWallpaperService service)
    {
        // Engine is an inner class of WallpaperService, so the outer instance must be passed
        // through service.super().
        service.super();
        this.service = service;
    }
    
    //method to scale down the bitmap by scaling its width and height as desired
    private static Bitmap scaleBitmap(Bitmap bitmap, int newHeight, int newWidth) {

        // Scales each axis on its own, so the aspect ratio is not kept. Arguments come as height,
        // then width. For example, 1000x2000 to width 500 and height 750 uses factors 0.5 and
        // 0.375.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // calculate the scale
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // createa matrix for the manipulation
        Matrix matrix = new Matrix();

        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);

        // recreate the new bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

        // A new bitmap; the source bitmap is left unchanged.
        return resizedBitmap;
    }
    
    /**
     * Draws one frame. It picks a new image once the interval has passed, fits it to the canvas,
     * draws the date and time, then queues the next frame.
     */
    final void drawFrame() {
        final SurfaceHolder holder = getSurfaceHolder();
        Canvas canvas = null;
        Calendar currentTime;                  // Calendar used to determine current time
        
        try {
            // lock the canvas for editing
            canvas = holder.lockCanvas();
            // lockCanvas gives null while the surface isn't ready. Then nothing is drawn, but the
            // next frame is still queued.
            if (canvas != null) {
            	// Get current time
            	currentTime = Calendar.getInstance();
            	
            	// put date and time on the screen
            	if (service.showDate || service.showTime) {
            	    // Rebuilt every frame. When both date and time are off, it is left unset, but
            	    // nothing below uses it then.
            	    service.textPaint = new Paint();
            	    service.textPaint.setTextSize(40);
            	    service.textPaint.setTypeface(Typeface.DEFAULT_BOLD);           	 
            	    service.textPaint.setAntiAlias(true);
            	    
            	    //reset the background color to transparent
            	    service.textPaint.setColor(Color.TRANSPARENT);
            	    //draw the transparent rectangle over the whole layout
            	    canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), service.textPaint);

            	    // Alpha 200 of 255 makes the text slightly translucent black.
            	    service.textPaint.setColor(Color.BLACK);
            	    service.textPaint.setAlpha(200);
            	    
            	    //set the measure paint variable
            	    service.measurePaint = service.textPaint;
            	}
            	
            //if the time has ticked to the next day...
            if (currentTime.after(service.dayResetTime)) {
                //reset the timer counter
                service.dayResetTime = Calendar.getInstance();
                // The next reset is 24 hours after this frame, not after the previous reset.
                service.dayResetTime.add(Calendar.HOUR, 24);
            }

            //change the image and reset the timer if:
            //    the current time has ticked past the imageStartTime
            //    the image needs to be selected for the first time
            if (currentTime.after(service.nextImageTime) || service.nextImageTime == null) {
                //select a random new image ID (but not the same as the previous image)
                // PICKS A RANDOM NUMBER BETWEEN 1 AND X, WHERE X IS THE IMAGE COUNT ABOVE
                int tempImageId = new Random().nextInt(DemoWallpaperService.imageCount) + 1;
                // nextInt(imageCount) + 1 gives 1 to imageCount, e.g. 1 to 4. The loop repeats
                // until the id differs from the current one, so it ends only if imageCount is at
                // least 2.
                while (tempImageId == service.currentImageId) {
                    tempImageId = new Random().nextInt(DemoWallpaperService.imageCount) + 1;
                }
                //save the new current image ID
                service.currentImageId = tempImageId;
                //load and save the new image bitmap
                //Note: images are named image1, image2, image3 and so on
                service.wallpaperBitmap = BitmapFactory.decodeResource(
                		service.getResources(),
                		service.getResources().getIdentifier(
                				"image" + 
                				service.currentImageId, 
                				"drawable", 
                				service.getPackageName()));
                //reset the image timer
                service.nextImageTime = Calendar.getInstance();
                // The next change is intervalMinutes after this frame. With 0, every frame picks
                // and decodes a new image.
                service.nextImageTime.add(Calendar.MINUTE, service.intervalMinutes);
            }
            
            
            
            
            // The fit below replaces wallpaperBitmap with scaled copies; the loaded picture is
            // put back once the frame is drawn, so each frame starts from it.
            Bitmap loadedBitmap = service.wallpaperBitmap;

            // Dividing the bitmap width by its ratio yields the canvas width, e.g. 1200 /
            // (1200/1080) = 1080.
            float bitmapCompareWidth = (float)service.wallpaperBitmap.getWidth() / canvas.getWidth();
            float bitmapCompareHeight = (float)service.wallpaperBitmap.getHeight() / canvas.getHeight();

            //make this scaled width equal to the canvas width
            service.bitmapWidth = (int) (service.wallpaperBitmap.getWidth() / bitmapCompareWidth);
            //calculate height according to width and image aspect ratio
            //Note: the height is hardcoded to be the width multiplied by 1.5
            service.bitmapHeight = (int) (service.bitmapWidth * 1.5);

            //scale along the width or the height, as needed
            if (service.bitmapHeight > canvas.getHeight()) {
            	// Height is forced to 1.5 times the width, whatever the image's own shape.
            	// wallpaperBitmap holds the scaled copy until the frame is drawn.
            	service.wallpaperBitmap = scaleBitmap(service.wallpaperBitmap, service.bitmapHeight, service.bitmapWidth);
            } else {
                // Otherwise the image is fitted to the canvas height. A 1200x1800 image on a
                // 1080x1920 canvas gives 1080x1620 first, then 1280x1920, which is wider than the
                // canvas and loses its right edge when drawn at 0,0.
                service.bitmapWidth = (int) (service.wallpaperBitmap.getWidth() / bitmapCompareHeight);
                service.bitmapHeight = (int) (service.bitmapWidth * 1.5);
                service.wallpaperBitmap = scaleBitmap(service.wallpaperBitmap, service.bitmapHeight, service.bitmapWidth);
            }

            //check for orientation and rotate the bitmap accordingly
            if (service.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                // Landscape repeats the fit against the swapped canvas sides, then rotates -90
                // degrees (counter-clockwise).
                bitmapCompareWidth = (float)service.wallpaperBitmap.getWidth() / canvas.getHeight();
                bitmapCompareHeight = (float)service.wallpaperBitmap.getHeight() / canvas.getWidth();

                //make this scaled width equal to the canvas height
                service.bitmapWidth = (int) (service.wallpaperBitmap.getWidth() / bitmapCompareWidth);
                //calculate height according to width and image aspect ratio
                //Note: the height is hardcoded to be the width multiplied by 1.5
                service.bitmapHeight = (int) (service.bitmapWidth * 1.5);

                //scale along the width or the height, as needed
                if (service.bitmapHeight > canvas.getWidth()) {
                    service.wallpaperBitmap = scaleBitmap(service.wallpaperBitmap, service.bitmapHeight, service.bitmapWidth);
                } else {
                    service.bitmapWidth = (int) (service.wallpaperBitmap.getWidth() / bitmapCompareHeight);
                    service.bitmapHeight = (int) (service.bitmapWidth * 1.5);
                    service.wallpaperBitmap = scaleBitmap(service.wallpaperBitmap, service.bitmapHeight, service.bitmapWidth);
                }

                Matrix matrix = new Matrix();
                matrix.postRotate(-90);
                // The filter flag set to true smooths the rotated result.
                service.wallpaperBitmap = Bitmap.createBitmap(service.wallpaperBitmap, 0, 0, service.bitmapWidth, service.bitmapHeight, matrix, true);
            }

            //draw the image, as scaled and rotated above
            canvas.drawBitmap(service.wallpaperBitmap, 0, 0, null);
            service.wallpaperBitmap = loadedBitmap;
            
            
            
         
            // Default-locale date and time formats, built every frame.
            DateFormat[] formats = {
            	    DateFormat.getDateInstance(),
            	    DateFormat.getTimeInstance()
            	};
            
            
            //check for orientation and set the alignment of the date
            int currentOrientation = service.getResources().getConfiguration().orientation;
            
            //draw date if required
            if (service.showDate) {
            	String dateStr = formats[0].format(new Date());
            	// measurePaint is the same Paint as textPaint, so both measure alike. Text is
            	// right-aligned: x is the canvas width minus the text width minus 95 px in
            	// landscape or 10 px in portrait.
            	float textWidth = service.measurePaint.measureText(dateStr, 0, dateStr.length());

            	// The date sits above the time: 55 px against 10 px from the bottom in landscape,
            	// 140 px against 95 px in portrait, a 45 px step for 40 px text.
            	if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE)
            		canvas.drawText(dateStr, canvas.getWidth() - textWidth - 95, canvas.getHeight() - 55, service.textPaint);
            	else
            		canvas.drawText(dateStr, canvas.getWidth() - textWidth - 10, canvas.getHeight() - 140, service.textPaint);
                }

            //draw time if required
            if  (service.showTime) {
            	String timeStr = formats[1].format(new Date());
            	float textWidth = service.textPaint.measureText(timeStr, 0, timeStr.length());

            	if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE)
            		canvas.drawText(timeStr, canvas.getWidth() - textWidth - 95, canvas.getHeight() - 10, service.textPaint);
            	else
            		canvas.drawText(timeStr, canvas.getWidth() - textWidth - 10, canvas.getHeight() - 95, service.textPaint);
            }
            
            }
        } finally {
            // Runs even when drawing throws, so a locked surface is always posted and released.
            if (canvas != null) {
                // unlock the canvas and present the drawn frame
                holder.unlockCanvasAndPost(canvas);
            }
        }
        
        // this causes the screen to redraw after the operations above take place
        handler.removeCallbacks(drawRunnable);
        // Any pending redraw is removed first, so at most one is ever queued. The next frame is
        // posted 100 ms out, about 10 frames a second, only while visible.
        if (visible) {
            handler.postDelayed(drawRunnable, 100);
        }
    }
	
	
	
	@Override
    public final void onDestroy()
    {
        super.onDestroy();
        
        // Clears the flag and the queue, so no redraw follows destruction.
        visible = false;
        handler.removeCallbacks(drawRunnable);
    }

    @Override
    public final void onSurfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height)
    {
        // Redraws at once on a size change; this also restarts the loop if the wallpaper is
        // visible.
        drawFrame();
    }

    @Override
    public final void onSurfaceDestroyed(final SurfaceHolder holder)
    {
        super.onSurfaceDestroyed(holder);
        
        visible = false;
        handler.removeCallbacks(drawRunnable);
    }

    @Override
    public final void onVisibilityChanged(final boolean visible)
    {
        // Becoming visible draws at once and restarts the 100 ms loop; becoming hidden drops the
        // queued frame.
        this.visible = visible;
        
        // draw the live wallpaper onto the wallpaper
        if (visible)
        {
            drawFrame();
        }
        else
        {
            handler.removeCallbacks(drawRunnable);
        }
    }
}
