/*
 * Hosts the transmitter Panel full screen in portrait, together with a banner and an interstitial
 * ad, and handles leaving the app. On creation it loads both ads, adds the Panel to the layout and
 * posts ShowAd. ShowAd fetches a remote text config and may show a promotional dialog whose
 * downloaded image links elsewhere. A flag in the zmasowanySett preferences limits that dialog:
 * ShowAd sets it to "1", and onKeyDown clears it to "0" when the user exits with Back or Home.
 * Back may first show the interstitial once; exiting starts GoBack with the app's package names
 * and then ends the process.
 */
package torromex.TrafficLightChanger;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import torromex.FeedbackLib.GoBack;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mobile.bizo.common.AppLibraryActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;
import java.util.StringTokenizer;

public class Traffic extends Activity {
    /**
     * Passed to GoBack as urlpro. It holds a package name, not a web address.
     */
    private static final String PRO_URL = "torromex.TrafficLightChangerPro";
    /**
     * Set to this activity in onCreate.
     */
    private static Context CONTEXT = null;
    /**
     * Preference file read in onKeyDown for the show value and passed to GoBack as prefs.
     */
    public static final String PREFS_NAME = "TrafficPrefs";
    private Panel p = null;
    /**
     * Becomes true after the first ShowExitAd call, whether or not the interstitial was loaded, so
     * the next Back press exits.
     */
    public boolean exitShown = false;
    private int screen_width = 0;
    private int screen_height = 0;
    public AdView adView = null;
    public Handler mHandler = new Handler();
    /**
     * Address of the text config that ShowAd downloads and parses.
     */
    public String textSource = "http://server.example/playMarket/zmasowany.txt";
    /**
     * Compared with the parsed pakiet value so the promotion is skipped when it names this same
     * app.
     */
    public String app_id = "torromex.TrafficLightChanger";
    /**
     * The fields pakiet, czy, obrazek and link are filled from the remote config. When a key does
     * not match, the field keeps its earlier value.
     */
    public String pakiet;
    public String czy;
    public String obrazek;
    public String link;
    public Dialog imageDialog = null;
    /**
     * Posted from onCreate, so ShowAd runs on the main thread after onCreate returns.
     */
    private final Runnable showad_runnable = new Runnable() {
        @Override
        public void run() {
            Traffic.this.ShowAd();
        }
    };
    private InterstitialAd interstitial = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns false when there is no active network, when the flag is already "1", when the config
     * says not to show or names this app, and on any exception. Once the dialog has been shown it
     * returns true.
     */
    public boolean ShowAd() {
        if (isNetworkAvailable()) {
            // The default "0" is switched to "1" before anything is fetched, so a failed fetch
            // still uses up the chance. A "1" stops here, and any other value proceeds unchanged.
            SharedPreferences settingsAd = getSharedPreferences("zmasowanySett", MODE_PRIVATE);
            String nazwaBin = settingsAd.getString("zmasowany", "0");
            if (nazwaBin.equalsIgnoreCase("0")) {
                SharedPreferences.Editor editor = settingsAd.edit();
                editor.putString("zmasowany", "1");
                editor.commit();
            } else if (nazwaBin.equalsIgnoreCase("1")) {
                return false;
            }
            try {
                URL textUrl = new URL(this.textSource);
                BufferedReader bufferReader = new BufferedReader(new InputStreamReader(textUrl.openStream()));
                String stringText = "";
                try {
                    // Lines are joined with no separator, so an entry may span lines of the file.
                    while (true) {
                        String line = bufferReader.readLine();
                        if (line == null) {
                            break;
                        }
                        stringText = stringText + line;
                    }
                } finally {
                    bufferReader.close();
                }
                if (stringText != "") {
                    // Remote config: '|'-separated "key#value" entries czy, obrazek, link, pakiet
                    StringTokenizer tokens = new StringTokenizer(stringText, "|");
                    // Each entry is key#value. For example, "czy#0" sets czy to "0" and the method
                    // returns false, while "czy#1|obrazek#A|link#B|pakiet#C" fills the four fields
                    // in that order. A missing entry or value makes nextToken throw, and the catch
                    // returns false.
                    String binString = tokens.nextToken();
                    StringTokenizer tBin = new StringTokenizer(binString, "#");
                    String key = tBin.nextToken();
                    if (key.equalsIgnoreCase("czy")) {
                        this.czy = tBin.nextToken();
                    }
                    // If the first key is not czy, czy keeps its earlier value, which is null on a
                    // first call. The resulting exception also ends in the final catch.
                    if (this.czy.equalsIgnoreCase("1")) {
                        String binString2 = tokens.nextToken();
                        StringTokenizer tBin2 = new StringTokenizer(binString2, "#");
                        String key2 = tBin2.nextToken();
                        if (key2.equalsIgnoreCase("obrazek")) {
                            this.obrazek = tBin2.nextToken();
                        }
                        String binString3 = tokens.nextToken();
                        StringTokenizer tBin3 = new StringTokenizer(binString3, "#");
                        String key3 = tBin3.nextToken();
                        if (key3.equalsIgnoreCase("link")) {
                            this.link = tBin3.nextToken();
                        }
                        String binString4 = tokens.nextToken();
                        StringTokenizer tBin4 = new StringTokenizer(binString4, "#");
                        String key4 = tBin4.nextToken();
                        if (key4.equalsIgnoreCase("pakiet")) {
                            this.pakiet = tBin4.nextToken();
                        }
                        if (this.pakiet.equalsIgnoreCase(this.app_id)) {
                            return false;
                        }
                        // The dialog comes from the ad_dialog layout. Its close button uses
                        // c_Click, and onDismissListener restores the banner when it closes.
                        this.imageDialog = new Dialog(this);
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.ad_dialog, findViewById(R.id.layout_root));
                        ImageView iv = layout.findViewById(R.id.picview);
                        this.imageDialog.setContentView(layout);
                        ImageButton b1 = layout.findViewById(R.id.button1);
                        b1.setOnClickListener(this.c_Click);
                        this.imageDialog.setOnDismissListener(this.onDismissListener);
                        this.imageDialog.show();
                        // The image is fetched from obrazek on the calling thread after the dialog
                        // has been shown. A failure here still returns false, with the dialog
                        // already open.
                        URL url = new URL(this.obrazek);
                        InputStream content = (InputStream) url.getContent();
                        Drawable d = Drawable.createFromStream(content, "src");
                        content.close();
                        iv.setImageDrawable(d);
                        if (this.link != "") {
                            iv.setOnClickListener(this.b_Click);
                        }
                        return true;
                    }
                    return false;
                }
                return true;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * However the dialog closes, the banner is set visible.
     */
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            Traffic.this.adView.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Dismisses the dialog, then opens link with ACTION_VIEW. If no app can handle it, the
     * exception is swallowed and nothing opens.
     */
    private View.OnClickListener b_Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(Traffic.this.link));
            try {
                Traffic.this.imageDialog.dismiss();
                Traffic.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    };
    private View.OnClickListener c_Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Traffic.this.imageDialog.dismiss();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A positive show value in TrafficPrefs hands every key to the default handling and skips
        // the exit logic below.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences settingsAd = getSharedPreferences("zmasowanySett", MODE_PRIVATE);
        int rate_window = settings.getInt("show", 0);
        if (rate_window > 0) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Random r = new Random();
            // nextInt(11) gives 0 to 10, so values 0 to 5 show the exit ad, with odds of 6 in 11
            // on the first Back. Otherwise, or on any later Back, the app exits.
            int RUN_AD = r.nextInt(11);
            if (RUN_AD < 6 && !this.exitShown) {
                ShowExitAd();
            } else {
                // Clearing the flag lets ShowAd show the promotion again on the next launch.
                SharedPreferences.Editor editor = settingsAd.edit();
                editor.putString("zmasowany", "0");
                editor.commit();
                // GoBack receives this app's package name, the PRO_URL package and the preference
                // file name. System.exit then ends the process right after starting it.
                Intent myIntent2 = new Intent(this, GoBack.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "torromex.TrafficLightChanger");
                bundle.putString("urlpro", PRO_URL);
                bundle.putString("prefs", PREFS_NAME);
                myIntent2.putExtras(bundle);
                startActivity(myIntent2);
                System.exit(0);
            }
            // Both Back branches return false, so the default Back handling from super is not
            // called.
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            SharedPreferences.Editor editor = settingsAd.edit();
            editor.putString("zmasowany", "0");
            editor.commit();
            Intent myIntent2 = new Intent(this, GoBack.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", "torromex.TrafficLightChanger");
            bundle.putString("urlpro", PRO_URL);
            bundle.putString("prefs", PREFS_NAME);
            myIntent2.putExtras(bundle);
            startActivity(myIntent2);
            System.exit(0);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Only checks that an active network exists, not that it is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before setContentView, which
        // requestWindowFeature must precede.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // The cookie notice appears only on a fresh start, not when restoring from saved state,
        // and only if cookies are required and not yet accepted.
        if (savedInstanceState == null && AppLibraryActivity.isCookiesRequired(this) && !AppLibraryActivity.isCookiesAccepted(this)) {
            AppLibraryActivity.createCookiesInfoDialog(this).show();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LinearLayout ll = findViewById(R.id.mylayout);
        // The interstitial is loaded here and handed to the Panel. ShowExitAd shows it only if
        // loading has finished.
        this.interstitial = new InterstitialAd(this);
        this.interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        this.interstitial.setAdListener(new ToastAdListener(this) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
        this.interstitial.loadAd(new AdRequest.Builder().build());
        this.p = new Panel(this, this.interstitial);
        ll.addView(this.p);
        this.screen_width = this.p.getWidth();
        this.screen_height = this.p.getHeight();
        CONTEXT = this;
        this.adView = findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
        this.adView.setVisibility(View.VISIBLE);
        this.mHandler.post(this.showad_runnable);
    }

    /**
     * Marks the exit ad as shown even when it was not loaded, so Back never waits for it.
     */
    public void ShowExitAd() {
        if (this.interstitial.isLoaded()) {
            this.interstitial.show();
        }
        this.exitShown = true;
    }
}
