// Small working replacement of the third-party AppLibraryActivity (not served by any registry):
// the cookies consent that Traffic asks for, required where the device's country is in the European Union.
package com.mobile.bizo.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AppLibraryActivity {
    private static final String PREFS_NAME = "AppLibraryCookies";
    private static final String ACCEPTED = "cookiesAccepted";
    private static final List<String> EU_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI",
            "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE");

    public static boolean isCookiesRequired(Context context) {
        return EU_COUNTRIES.contains(Locale.getDefault().getCountry());
    }

    public static boolean isCookiesAccepted(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(ACCEPTED, false);
    }

    public static Dialog createCookiesInfoDialog(final Context context) {
        return new AlertDialog.Builder(context)
                .setMessage("This app uses cookies to personalise ads and to measure their use.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(ACCEPTED, true).commit();
                    }
                }).create();
    }
}
