/*
 * The screen Traffic opens on leaving. It takes two store package ids and a preferences file name
 * from the starting intent and wires four image buttons to them. Rate and get-pro open the store
 * page of their package, and later just closes. Do-not-show records a flag in that preferences
 * file and then closes.
 */
package torromex.FeedbackLib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class GoBack extends Activity {
    public String url;
    public String urlpro;
    public String prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goback);
        // Callers must supply the extras url, urlpro and prefs. An intent with no extras at all
        // gives a null bundle here.
        Bundle extras = getIntent().getExtras();
        this.url = extras.getString("url");
        this.urlpro = extras.getString("urlpro");
        this.prefs = extras.getString("prefs");
        findViewById(R.id.rate_imageView).setOnClickListener(this.rate_Click);
        findViewById(R.id.getpro_imageView).setOnClickListener(this.getpro_Click);
        findViewById(R.id.later_imageView).setOnClickListener(this.later_Click);
        findViewById(R.id.donotshow_imageView).setOnClickListener(this.donotshow_Click);
    }

    private void openMarket(String pakiet) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pakiet)));
        } catch (ActivityNotFoundException e) {
        }
    }

    private View.OnClickListener rate_Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GoBack.this.openMarket(GoBack.this.url);
        }
    };
    private View.OnClickListener getpro_Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GoBack.this.openMarket(GoBack.this.urlpro);
        }
    };
    private View.OnClickListener later_Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GoBack.this.finish();
        }
    };
    private View.OnClickListener donotshow_Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // commit writes synchronously before finish. TrafficTest shows that after this, a back
            // press in Traffic just finishes instead of leading here.
            SharedPreferences.Editor editor = GoBack.this.getSharedPreferences(GoBack.this.prefs, MODE_PRIVATE).edit();
            editor.putInt("show", 1);
            editor.commit();
            GoBack.this.finish();
        }
    };
}
