/*
 * Renders the live wallpaper engine into an in-memory bitmap and checks its settings, layout,
 * picture changes, landscape turn and redraw timing. start builds the service and engine and
 * plants a BitmapSurfaceHolder in the framework's private mSurfaceHolder field. Every canvas the
 * engine locks then paints that one bitmap and is counted. Native graphics mode gives real pixel
 * values, so regions can be compared colour by colour. Most tests call drawFrame directly and read
 * service fields such as currentImageId and nextImageTime.
 */
package com.vallerel.cnblue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest
{
    // The surface that Android attaches to the engine: each lock hands out a canvas on one bitmap.
    static final class BitmapSurfaceHolder extends BaseSurfaceHolder
    {
        final Bitmap frame;
        /**
         * Counts calls to lockCanvas; the redraw-loop test uses it as the number of frames drawn.
         */
        int frames;

        BitmapSurfaceHolder(int width, int height)
        {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        /**
         * Every lock wraps the same bitmap, so each frame paints over the last one and frame
         * always holds the latest picture.
         */
        @Override public Canvas lockCanvas() { frames++; return new Canvas(frame); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        @Override public void onUpdateSurface() { }
        @Override public void onRelayoutContainer() { }
        @Override public boolean onAllowLockCanvas() { return true; }
        @Override public boolean isCreating() { return false; }
        @Override public void setKeepScreenOn(boolean screenOn) { }
    }

    DemoWallpaperService service;
    WallpaperEngine engine;
    BitmapSurfaceHolder holder;

    void start(int width, int height) throws Exception
    {
        service = Robolectric.buildService(DemoWallpaperService.class).create().get();
        engine = (WallpaperEngine) service.onCreateEngine();
        holder = new BitmapSurfaceHolder(width, height);
        // The field is private to WallpaperService.Engine, and the system would normally fill it
        // when it attaches a surface, so reflection sets it here.
        Field field = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
        field.setAccessible(true);
        field.set(engine, holder);
        // A frame is due only after the instant the engine was created.
        Thread.sleep(2);
    }

    int pictureColour(int imageId)
    {
        // Looks up drawable image<N> by name and takes its top-left pixel as the picture colour.
        // Whole-region comparisons against it rely on each picture being one solid colour.
        return BitmapFactory.decodeResource(service.getResources(), service.getResources()
                .getIdentifier("image" + imageId, "drawable", service.getPackageName())).getPixel(0, 0);
    }

    int pixelsUnlike(int colour, int left, int top, int right, int bottom)
    {
        int count = 0;
        // Scans the half-open rectangle [left, right) × [top, bottom); zero means that region
        // shows nothing but the given colour.
        for (int x = left; x < right; x++)
            for (int y = top; y < bottom; y++)
                if (holder.frame.getPixel(x, y) != colour) count++;
        return count;
    }

    @Test
    public void engineTakesSavedSettingsOrTheServiceDefaults() throws Exception
    {
        start(480, 800);
        assertTrue(service.showDate && service.showTime);
        // Nothing is saved yet, so these are the service defaults: date and time shown, and five
        // minutes between pictures.
        assertEquals(5, service.intervalMinutes);

        SettingsScreenTest.prefs().edit().putBoolean("checkboxShowDate", false)
                .putBoolean("checkboxShowTime", false).putInt("show_time_interval", 9).commit();
        // A second onCreateEngine reloads the preferences into the same service fields.
        service.onCreateEngine();
        assertTrue(!service.showDate && !service.showTime);
        assertEquals(9, service.intervalMinutes);
    }

    @Test
    public void frameFillsScreenWithPictureAndDateAndTimeAtBottomRight() throws Exception
    {
        start(480, 720);
        engine.drawFrame();

        int colour = pictureColour(service.currentImageId);
        // On a 720-pixel-high screen, rows 0 to 539 must be pure picture. The bottom-left 100
        // columns must be too, which keeps the text to the right. The date band covers row 580
        // (720 − 140) and the time band covers row 625 (720 − 95).
        assertEquals(0, pixelsUnlike(colour, 0, 0, 480, 540));
        assertEquals(0, pixelsUnlike(colour, 0, 540, 100, 720));
        assertTrue(pixelsUnlike(colour, 100, 545, 480, 585) > 0);   // the date, 140 px up
        assertTrue(pixelsUnlike(colour, 100, 590, 480, 630) > 0);   // the time, 95 px up
    }

    @Test
    public void frameWithDateAndTimeOffShowsOnlyThePicture() throws Exception
    {
        SettingsScreenTest.prefs().edit().putBoolean("checkboxShowDate", false)
                .putBoolean("checkboxShowTime", false).commit();
        start(480, 720);
        engine.drawFrame();

        assertEquals(0, pixelsUnlike(pictureColour(service.currentImageId), 0, 0, 480, 720));
    }

    @Test
    public void pictureChangesToAnotherOnlyOnceTheIntervalHasPassed() throws Exception
    {
        start(480, 800);
        engine.drawFrame();
        // Twenty passes make it unlikely that a new picture matches the old one by chance yet
        // still passes.
        for (int i = 0; i < 20; i++) {
            int shown = service.currentImageId;
            // An immediate second frame must keep the same picture, because the change is not yet
            // due.
            engine.drawFrame();
            assertEquals(shown, service.currentImageId);

            // Moving nextImageTime back by one interval makes the change due, and the 2 ms sleep
            // puts the current time strictly past it.
            service.nextImageTime.add(Calendar.MINUTE, -service.intervalMinutes);
            Thread.sleep(2);
            engine.drawFrame();
            assertNotEquals(shown, service.currentImageId);
            // The new picture appears in the same frame that picked it.
            assertEquals(pictureColour(service.currentImageId), holder.frame.getPixel(0, 0));
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapePictureKeepsItsTurnFromFrameToFrame() throws Exception
    {
        // The land qualifier plus an 800 × 480 surface give a landscape screen.
        start(800, 480);
        engine.drawFrame();
        // The test picture is 60 × 90 and portrait: blue in rows 0 to 44, red in rows 45 to 89.
        // Assigning wallpaperBitmap directly replaces the loaded picture without a new load.
        Bitmap twoTone = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        new Canvas(twoTone).drawColor(Color.BLUE);
        for (int y = 45; y < 90; y++)
            for (int x = 0; x < 60; x++)
                twoTone.setPixel(x, y, Color.RED);
        service.wallpaperBitmap = twoTone;

        // Three successive frames must give the same result, showing the picture keeps a single
        // turn rather than turning again each frame.
        for (int frame = 0; frame < 3; frame++) {
            engine.drawFrame();
            // Turned a quarter counter-clockwise: the blue top half lies on the left.
            assertEquals("frame " + frame, Color.BLUE, holder.frame.getPixel(10, 240));
            assertEquals(Color.RED, holder.frame.getPixel(790, 240));
        }
    }

    @Test
    public void redrawLoopRunsWhileVisibleAndStopsWhenHiddenOrDestroyed() throws Exception
    {
        start(480, 800);
        // 300 ms of looper time while visible gives 4 frames, and hiding the wallpaper adds none.
        engine.onVisibilityChanged(true);
        idle(300);
        assertEquals(4, holder.frames);

        engine.onVisibilityChanged(false);
        idle(300);
        assertEquals(4, holder.frames);

        // Showing it again draws once (5 frames), but destroying the surface stops any more
        // redraws; onDestroy does the same below (6 frames).
        engine.onVisibilityChanged(true);
        engine.onSurfaceDestroyed(holder);
        idle(300);
        assertEquals(5, holder.frames);

        engine.onVisibilityChanged(true);
        engine.onDestroy();
        idle(300);
        assertEquals(6, holder.frames);
    }

    static void idle(long millis)
    {
        // idleFor moves the paused main looper's clock forward and runs every redraw posted within
        // that span, without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
