/*
 * A render loop for a Panel. While the running flag is set, it locks the surface canvas, has the
 * panel draw into it and posts it. The post sits in finally, so the canvas is released even if
 * onDraw throws.
 */
package torromex.TrafficLightChanger;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

class TutorialThread extends Thread {
    private SurfaceHolder _surfaceHolder;
    private Panel _panel;
    /**
     * volatile, so setRunning(false) called from another thread is seen by the loop and ends it.
     */
    private volatile boolean _run = false;

    public TutorialThread(SurfaceHolder surfaceHolder, Panel panel) {
        this._surfaceHolder = surfaceHolder;
        this._panel = panel;
    }

    public void setRunning(boolean run) {
        this._run = run;
    }

    @Override
    public void run() {
        while (this._run) {
            Canvas c = this._surfaceHolder.lockCanvas(null);
            // lockCanvas gives null while the surface is not ready. The loop then retries at once
            // without sleeping.
            if (c == null) {
                continue;
            }
            try {
                this._panel.onDraw(c);
            } finally {
                this._surfaceHolder.unlockCanvasAndPost(c);
            }
        }
    }
}
