/*
 * Robolectric test that runs a real Panel through its drawing thread on a fake surface and then
 * through touch input. It checks that the thread stops on surface loss, that a press outside the
 * button does nothing, and that a press on the button plays the sound and later returns to idle.
 */
package torromex.TrafficLightChanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PanelTest {
    private static void touch(Panel p, int action, float x, float y) {
        p.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void buttonTransmitsAndComesBackToIdle() throws Exception {
        // Every media source gets a 1000 ms duration and no preparation delay, so the sound can
        // start and finish during the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Traffic a = TrafficTest.launch(TrafficTest.NO_PROMO);
        Panel p = (Panel) ((ViewGroup) a.findViewById(R.id.mylayout)).getChildAt(0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(p.getWidth(), p.getHeight(), Bitmap.Config.ARGB_8888));
        AtomicInteger frames = new AtomicInteger();
        // Dynamic proxy: lockCanvas returns the bitmap-backed canvas, each unlockCanvasAndPost
        // counts a frame, and every other method returns null.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("unlockCanvasAndPost")) {
                        frames.incrementAndGet();
                    }
                    return method.getName().equals("lockCanvas") ? canvas : null;
                });
        p.surfaceCreated(holder);
        // Waits up to 100 × 10 ms = 1 s for the first frame.
        for (int i = 0; i < 100 && frames.get() == 0; i++) {
            Thread.sleep(10);
        }
        p.surfaceDestroyed(holder);
        Thread.sleep(50);
        // Two reads 50 ms apart must match after surfaceDestroyed, which proves the drawing thread
        // no longer posts.
        int drawn = frames.get();
        Thread.sleep(50);
        assertTrue(drawn > 0);
        assertEquals(drawn, frames.get());
        assertEquals(p.getHeight(), p.new_height);

        touch(p, MotionEvent.ACTION_DOWN, 5, 5);
        touch(p, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(0, p.nacisnal);
        assertFalse(p.sound.isPlaying());

        // The button sits at half width and 65% height; on a 480x800 panel the press lands at
        // (240, 520).
        float x = p.new_width * 0.5f;
        float y = p.new_height * 0.65f;
        touch(p, MotionEvent.ACTION_DOWN, x, y);
        assertEquals(1, p.nacisnal);
        touch(p, MotionEvent.ACTION_UP, x, y);
        assertEquals(2, p.nacisnal);
        assertTrue(p.sound.isPlaying());
        // Redraws for up to 120 × 100 ms = 12 s, until the press state falls back to 0.
        for (int i = 0; i < 120 && p.nacisnal != 0; i++) {
            Thread.sleep(100);
            p.onDraw(canvas);
        }
        assertEquals(0, p.nacisnal);
        assertTrue(p.wyslano);
    }
}
