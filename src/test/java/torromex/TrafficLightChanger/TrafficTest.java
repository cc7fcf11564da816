/*
 * Robolectric tests for Traffic's start-up layout, its EU cookies prompt and its exit paths,
 * including the GoBack screen they lead to. Shared helpers launch Traffic with a chosen promotion
 * source, trap System.exit around a key press, and check the intent that leaves for GoBack.
 * ShowAdTest and PanelTest reuse launch and NO_PROMO.
 */
package torromex.TrafficLightChanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import torromex.FeedbackLib.GoBack;

@RunWith(RobolectricTestRunner.class)
public class TrafficTest {
    /** A promotion text that names no server: ShowAd reads nothing. */
    static final String NO_PROMO = "file:///dev/null";

    /** Starts Traffic as the launcher does, with textSource pointed before onCreate. */
    static Traffic launch(String textSource) {
        // textSource is set on the not yet created activity because setup() runs onCreate, where
        // the source is already needed.
        ActivityController<Traffic> controller = Robolectric.buildActivity(Traffic.class);
        controller.get().textSource = textSource;
        return controller.setup().get();
    }

    /** Runs a key press with System.exit trapped; true when it exited. */
    static boolean exits(Runnable press) {
        // checkPermission does nothing, so installing and removing this manager and all other
        // checks pass. Only exit is turned into an exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            press.run();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            // Removed in finally so System.exit works again in later tests, even when the press
            // throws.
            System.setSecurityManager(null);
        }
    }

    /**
     * Calls onKeyDown directly, skipping the activity's key dispatch.
     */
    static Runnable key(Traffic a, int keyCode) {
        return () -> a.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /**
     * Returns the intent so a test can build GoBack from the same extras.
     */
    static Intent assertLeftForGoBack(Traffic a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(GoBack.class.getName(), intent.getComponent().getClassName());
        assertEquals("torromex.TrafficLightChanger", intent.getStringExtra("url"));
        assertEquals("torromex.TrafficLightChangerPro", intent.getStringExtra("urlpro"));
        assertEquals("TrafficPrefs", intent.getStringExtra("prefs"));
        // Leaving resets the promotion flag to "0", the value ShowAdTest needs for a promotion to
        // show.
        assertEquals("0", a.getSharedPreferences("zmasowanySett", 0).getString("zmasowany", null));
        return intent;
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void startFillsScreenBelowBannerAndAsksCookiesOnceInEu() {
        Traffic a = launch(NO_PROMO);
        View banner = a.findViewById(R.id.adView);
        ViewGroup mylayout = a.findViewById(R.id.mylayout);
        View panel = mylayout.getChildAt(0);
        assertTrue(panel instanceof Panel);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getHeight() > 0);
        assertTrue(panel.getHeight() > banner.getHeight());
        // The panel fills exactly the parent's height minus the banner.
        assertEquals(((View) mylayout.getParent()).getHeight() - banner.getHeight(), panel.getHeight());
        // The text comes from ToastAdListener.onAdLoaded, so an ad listener was told of a load
        // during launch.
        assertEquals("Ad loaded", ShadowToast.getTextOfLatestToast());

        AlertDialog cookies = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(cookies.isShowing());
        // Accepting stores the choice. The second launch then shows no new dialog, so the latest
        // dialog is still the same one.
        cookies.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        launch(NO_PROMO);
        assertSame(cookies, ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeResetsPromoFlagAndLeavesForGoBack() {
        Traffic a = launch(NO_PROMO);
        assertTrue(exits(key(a, KeyEvent.KEYCODE_HOME)));
        assertLeftForGoBack(a);
    }

    @Test
    public void backShowsExitAdOnceThenLeavesForGoBack() {
        Traffic a = launch(NO_PROMO);
        // Shows the exit ad directly. Back must then exit without showing it again, so the latest
        // dialog stays the same.
        a.ShowExitAd();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(a.exitShown);
        assertTrue(exits(key(a, KeyEvent.KEYCODE_BACK)));
        assertSame(ad, ShadowDialog.getLatestDialog());
        assertLeftForGoBack(a);
    }

    @Test
    public void goBackOpensStorePagesAndDoNotShowRestoresNormalBack() {
        Traffic a = launch(NO_PROMO);
        exits(key(a, KeyEvent.KEYCODE_HOME));
        Intent extras = assertLeftForGoBack(a);
        // GoBack is built from the same intent that Traffic sent.
        GoBack later = Robolectric.buildActivity(GoBack.class, extras).setup().get();
        later.findViewById(torromex.FeedbackLib.R.id.later_imageView).performClick();
        assertTrue(later.isFinishing());

        GoBack g = Robolectric.buildActivity(GoBack.class, extras).setup().get();
        g.findViewById(torromex.FeedbackLib.R.id.rate_imageView).performClick();
        // Rate and get-pro open the store pages of url and urlpro and leave GoBack open.
        assertEquals("market://details?id=torromex.TrafficLightChanger", shadowOf(g).getNextStartedActivity().getDataString());
        g.findViewById(torromex.FeedbackLib.R.id.getpro_imageView).performClick();
        assertEquals("market://details?id=torromex.TrafficLightChangerPro", shadowOf(g).getNextStartedActivity().getDataString());
        assertFalse(g.isFinishing());
        g.findViewById(torromex.FeedbackLib.R.id.donotshow_imageView).performClick();
        assertTrue(g.isFinishing());

        // After do-not-show, a full back press goes through normal dispatch. It ends in finish,
        // with no exit and no GoBack intent.
        Traffic b = launch(NO_PROMO);
        assertFalse(exits(() -> {
            b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }));
        assertTrue(b.isFinishing());
        assertNull(shadowOf(b).getNextStartedActivity());
    }
}
