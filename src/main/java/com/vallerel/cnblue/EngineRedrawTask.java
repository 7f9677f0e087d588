/*
 * Posted to WallpaperEngine's Handler; each run draws a frame, and drawFrame re-posts it 100 ms
 * later while visible.
 */
package com.vallerel.cnblue;

final class EngineRedrawTask implements Runnable
{
    final WallpaperEngine engine;

    EngineRedrawTask(final WallpaperEngine engine)
    {
        this.engine = engine;
    }

    @Override
    public final void run()
    {
        // draw the next live wallpaper content
        engine.drawFrame();
    }
}
