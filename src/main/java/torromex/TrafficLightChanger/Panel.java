/*
 * Draws a full-screen animated transmitter on a SurfaceView and runs a touch-driven
 * press-and-transmit cycle. The touch listener moves nacisnal from idle (0) to held (1) while a
 * finger is on the button region. A release inside that region moves it to transmitting (2) and
 * starts the sound. While nacisnal is at least 2, two timer tasks advance klatka once per second
 * and animacja every 100 ms. onDraw, driven by the TutorialThread started when the surface is
 * created, picks the bitmap from those counters and returns nacisnal to 0 once klatka passes 7.
 */
package torromex.TrafficLightChanger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

class Panel extends SurfaceView implements SurfaceHolder.Callback {
    public Point line_bottom;
    public Point line_center;
    public Point line_top;
    public Context c = null;
    public boolean surfaceCreatedFirst = false;
    public int x = 0;
    public int y = 0;
    public int image_width = 0;
    public int image_height = 0;
    public float acc_x = 0.0f;
    public float acc_y = 0.0f;
    public int pos = 0;
    public int pos_arrow = 0;
    public int x_koc = 0;
    public int y_koc = 0;
    public Bitmap tlo = null;
    public Bitmap transmiter = null;
    public Bitmap transmiter_klik = null;
    public Bitmap transmiter_czekam = null;
    public Bitmap transmiter_czekam1 = null;
    public Bitmap transmiter_czekam2 = null;
    public Bitmap transmiter_czekam3 = null;
    public Bitmap transmiter_czekam4 = null;
    public Bitmap transmiter_czekam5 = null;
    public Bitmap transmiter_czekam6 = null;
    public Bitmap usta = null;
    public Bitmap more_app = null;
    public int screen_width = 0;
    public int screen_height = 0;
    public int new_height = 0;
    public int new_width = 0;
    public int lewa = 0;
    public int pos_x = 0;
    public int stan = 0;
    float sen = 100.0f;
    public int punkty = 0;
    public int sutki_sta = 1;
    public float pos_delta = 0.0f;
    public int czy_tabletka1 = -1;
    public Bitmap tabletkaNaPobudzenie = null;
    public Bitmap tabletkaNaSen = null;
    public Bitmap koc = null;
    public Vibrator vibra = null;
    public int time = 0;
    public boolean losowanie = false;
    public Bitmap ona = null;
    /**
     * Seconds counter for a transmission, bumped by TimerMethod. It starts at 1, so the first
     * cycle ends after about 7 one-second ticks. Later cycles restart from 0 and need about 8.
     */
    public int klatka = 1;
    /**
     * 100 ms counter that selects the transmit frame. onDraw wraps it to 0 once it exceeds 10.
     */
    public int animacja = 0;
    public int wylMiejsce = 0;
    public int wylCzynnosc = 0;
    public Random r = new Random();
    /**
     * Set on the first completed press, and nothing here sets it back to false, so the idle screen
     * switches from the prompt to the sent message.
     */
    public boolean wyslano = false;
    public MediaPlayer sound = null;
    public Timer timer = null;
    public TimerTask clockTask = null;
    public TimerTask clockTask1 = null;
    String[] miejsca;
    String[] czynnosci;
    public InterstitialAd interstitial1 = null;
    // 0 = idle, 1 = button held, 2 = transmitting
    public int nacisnal = 0;
    /**
     * Only ACTION_DOWN consults this value. Unless it equals 1, a press cannot begin on
     * touch-down, although a move into the button region still sets nacisnal to 1.
     */
    public int czyFeedback = 1;
    /**
     * Starts at 1, and onDraw raises it to 2 when the first transmission completes. Later cycles
     * leave it at 2.
     */
    public int reklamaGotowa = 1;
    private TutorialThread _thread = null;

    public Panel(Context context, InterstitialAd inter) {
        super(context);
        getHolder().addCallback(this);
        this._thread = new TutorialThread(getHolder(), this);
        setOnTouchListener(this.touchListener);
        this.c = context;
        this.interstitial1 = inter;
        this.reklamaGotowa = 1;
        // clockTask runs every 1000 ms and clockTask1 every 100 ms on the same Timer, both
        // starting immediately. They only change counters, which drawing reads.
        this.clockTask = new TimerTask() {
            @Override
            public void run() {
                Panel.this.TimerMethod();
            }
        };
        this.clockTask1 = new TimerTask() {
            @Override
            public void run() {
                Panel.this.TimerMethod1();
            }
        };
        this.timer = new Timer();
        this.timer.schedule(this.clockTask, 0L, 1000L);
        this.timer.schedule(this.clockTask1, 0L, 100L);
        this.pos = getHeight() / 2;
        this.pos_arrow = this.pos;
        // Every frame and the background are decoded once here. onDraw scales them into a
        // rectangle on each draw instead of keeping scaled copies.
        this.transmiter = BitmapFactory.decodeResource(getResources(), R.drawable.transmiter);
        this.transmiter_klik = BitmapFactory.decodeResource(getResources(), R.drawable.transmiter_klik);
        this.transmiter_czekam = BitmapFactory.decodeResource(getResources(), R.drawable.transmiter_czekam);
        this.transmiter_czekam1 = BitmapFactory.decodeResource(getResources(), R.drawable.transmiter_czekam1);
        this.transmiter_czekam2 = BitmapFactory.decodeResource(getResources(), R.drawable.transmiter_czekam2);
        this.transmiter_czekam3 = BitmapFactory.decodeResource(getResources(), R.drawable.transmiter_czekam3);
        this.transmiter_czekam4 = BitmapFactory.decodeResource(getResources(), R.drawable.transmiter_czekam4);
        this.transmiter_czekam5 = BitmapFactory.decodeResource(getResources(), R.drawable.transmiter_czekam5);
        this.transmiter_czekam6 = BitmapFactory.decodeResource(getResources(), R.drawable.transmiter_czekam6);
        this.tlo = BitmapFactory.decodeResource(getResources(), R.drawable.tlo);
        // Created once and reused for every transmission.
        this.sound = MediaPlayer.create(context, R.raw.sound);
    }

    /**
     * Synchronized on the Panel, like onDraw and TimerMethod1, so an increment cannot interleave
     * with onDraw's reset of the same counter.
     */
    private synchronized void TimerMethod() {
        if (this.nacisnal >= 2) {
            this.klatka++;
        }
    }

    private synchronized void TimerMethod1() {
        if (this.nacisnal >= 2) {
            this.animacja++;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            this.surfaceCreatedFirst = true;
            // Each time the surface is created, a newly built TutorialThread replaces the one from
            // the constructor and is started. Any exception while starting is swallowed.
            this._thread = new TutorialThread(holder, this);
            this._thread.setRunning(true);
            this._thread.start();
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the running flag. The thread is not joined here.
        this._thread.setRunning(false);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // Sizes are re-read on every frame. The touch listener hit-tests with the screen_* and
        // new_* values from the latest frame.
        this.screen_width = getWidth();
        this.screen_height = getHeight();
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(this.tlo, null, new RectF(0.0f, 0.0f, this.screen_width, this.screen_height), null);
        this.image_width = this.transmiter.getWidth();
        this.image_height = this.transmiter.getHeight();
        // Scale the transmitter image to full screen height, keeping its aspect ratio
        float ratio = (float) this.image_width / this.image_height;
        this.new_height = this.screen_height;
        this.new_width = (int) (this.screen_height * ratio);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(14.0f);
        paint.setFakeBoldText(true);
        // When held, the pressed image is shown. When transmitting, animacja values 0 to 5 each
        // get their own frame and values 6 to 10 share the last one.
        if (this.nacisnal == 0) {
            canvas.drawBitmap(this.transmiter, null, new RectF(0.0f, 0.0f, this.new_width, this.new_height), null);
            if (!this.wyslano) {
                canvas.drawText("Press Button", 100.0f, 50.0f, paint);
            } else {
                canvas.drawText("Signal Transmitted", 100.0f, 50.0f, paint);
            }
        } else if (this.nacisnal == 1) {
            canvas.drawBitmap(this.transmiter_klik, null, new RectF(0.0f, 0.0f, this.new_width, this.new_height), null);
        } else if (this.nacisnal == 2) {
            if (this.animacja == 0) {
                canvas.drawBitmap(this.transmiter_czekam, null, new RectF(0.0f, 0.0f, this.new_width, this.new_height), null);
            } else if (this.animacja == 1) {
                canvas.drawBitmap(this.transmiter_czekam1, null, new RectF(0.0f, 0.0f, this.new_width, this.new_height), null);
            } else if (this.animacja == 2) {
                canvas.drawBitmap(this.transmiter_czekam2, null, new RectF(0.0f, 0.0f, this.new_width, this.new_height), null);
            } else if (this.animacja == 3) {
                canvas.drawBitmap(this.transmiter_czekam3, null, new RectF(0.0f, 0.0f, this.new_width, this.new_height), null);
            } else if (this.animacja == 4) {
                canvas.drawBitmap(this.transmiter_czekam4, null, new RectF(0.0f, 0.0f, this.new_width, this.new_height), null);
            } else if (this.animacja == 5) {
                canvas.drawBitmap(this.transmiter_czekam5, null, new RectF(0.0f, 0.0f, this.new_width, this.new_height), null);
            } else if (this.animacja > 5) {
                canvas.drawBitmap(this.transmiter_czekam6, null, new RectF(0.0f, 0.0f, this.new_width, this.new_height), null);
            }
            canvas.drawText("TRANSMITTING SIGNAL", 100.0f, 50.0f, paint);
        }
        // Ending the cycle here, under the same lock as the timers, returns the state to idle on
        // the first frame drawn after klatka reaches 8. klatka restarts at 0 for the next press.
        if (this.nacisnal >= 2) {
            if (this.klatka > 7) {
                this.nacisnal = 0;
                this.klatka = 0;
                if (this.reklamaGotowa == 1) {
                    this.reklamaGotowa++;
                }
            }
            // animacja runs 0 to 10 and then wraps, an 11-tick loop of about 1.1 s. It is not
            // reset when a transmission ends, so the next one can start partway through the loop.
            if (this.animacja > 10) {
                this.animacja = 0;
            }
        }
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // wait(30) requires the event's monitor, which this block holds. It delays each event
            // by about 30 ms. An interrupt skips the state update but still consumes the event.
            synchronized (event) {
                int X = (int) event.getX();
                int Y = (int) event.getY();
                try {
                    event.wait(30L);
                    // Touches are ignored while transmitting, so a cycle cannot restart until
                    // onDraw returns nacisnal to 0.
                    if (Panel.this.nacisnal < 2) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // The first clause excludes a 40x40 px corner at the bottom right, and
                            // the second is the button area as fractions of the scaled image. For
                            // example, with new_width 540 and new_height 1080 the button spans X
                            // 183 to 356 and Y 583 to 810.
                            if (Panel.this.czyFeedback == 1 && (X < Panel.this.screen_width - 40 || X > Panel.this.screen_width || Y < Panel.this.screen_height - 40 || Y > Panel.this.screen_height)) {
                                if (X >= ((int) (Panel.this.new_width * 0.34d)) && X <= ((int) (Panel.this.new_width * 0.66d)) && Y >= ((int) (Panel.this.new_height * 0.54d)) && Y <= ((int) (Panel.this.new_height * 0.75d))) {
                                    Panel.this.nacisnal = 1;
                                }
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            // Sliding onto the button marks it held, but sliding off does not
                            // clear the state. Only ACTION_UP decides whether to transmit or
                            // cancel.
                            if ((X < Panel.this.screen_width - 40 || X > Panel.this.screen_width || Y < Panel.this.screen_height - 40 || Y > Panel.this.screen_height) && X >= ((int) (Panel.this.new_width * 0.34d)) && X <= ((int) (Panel.this.new_width * 0.66d)) && Y >= ((int) (Panel.this.new_height * 0.54d)) && Y <= ((int) (Panel.this.new_height * 0.75d))) {
                                Panel.this.nacisnal = 1;
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            if ((X < Panel.this.screen_width - 40 || X > Panel.this.screen_width || Y < Panel.this.screen_height - 40 || Y > Panel.this.screen_height) && X >= ((int) (Panel.this.new_width * 0.34d)) && X <= ((int) (Panel.this.new_width * 0.66d)) && Y >= ((int) (Panel.this.new_height * 0.54d)) && Y <= ((int) (Panel.this.new_height * 0.75d))) {
                                // A sound that is still playing is left to finish rather than
                                // restarted.
                                if (!Panel.this.sound.isPlaying()) {
                                    Panel.this.sound.start();
                                }
                                Panel.this.nacisnal = 2;
                                Panel.this.wyslano = true;
                            } else {
                                // Lifting outside the button cancels the press without
                                // transmitting.
                                Panel.this.nacisnal = 0;
                            }
                        }
                    }
                } catch (InterruptedException e) {
                }
                // Returning true consumes every event, which keeps MOVE and UP events coming to
                // this listener after a DOWN.
                return true;
            }
        }
    };
}
