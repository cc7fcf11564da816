/*
 * Serves a promotion text and its image from a local HTTP server and launches Traffic pointed at
 * it. Each launch is checked for whether the promotion dialog appears. Tests cover three things:
 * the dialog appears only while the stored flag is reset, clicking the picture opens its link, and
 * the dialog is skipped when switched off, aimed at this same package, or offline.
 */
package torromex.TrafficLightChanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShowAdTest {
    private static final String LINK = "market://details?id=torromex.TrafficLightChangerPro";
    private HttpServer server;
    private String base;
    private String text;

    /**
     * Sends a 200 with the exact body length, then closes the exchange so the client sees the end
     * of the body.
     */
    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port. base is built after start from the real bound
        // port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // text is read at request time, so launchWith must set it before launching.
        server.createContext("/zmasowany.txt", exchange -> reply(exchange, text.getBytes()));
        // The image is read on each request from a path relative to the working directory.
        server.createContext("/promo", exchange -> reply(exchange, Files.readAllBytes(Paths.get("stubs/promo/playMarket/promo"))));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Traffic launchWith(String czy, String pakiet) {
        // Pipe-separated key#value pairs. For czy "1" this gives
        // czy#1|obrazek#<base>/promo|link#<LINK>|pakiet#<pakiet>.
        text = "czy#" + czy + "|obrazek#" + base + "/promo|link#" + LINK + "|pakiet#" + pakiet;
        // Resetting zmasowany to "0" lets the promotion show. The launch at 282 skips this reset
        // and gets no dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("zmasowanySett", 0).edit().putString("zmasowany", "0").commit();
        return TrafficTest.launch(base + "/zmasowany.txt");
    }

    @Test
    public void promotionShowsOncePerRunAndOpensItsLink() {
        Traffic a = launchWith("1", "torromex.TrafficLightChangerPro");
        Dialog dialog = a.imageDialog;
        assertTrue(dialog.isShowing());
        ImageView picture = dialog.findViewById(R.id.picview);
        assertNotNull(picture.getDrawable());
        // Hidden first so that the later VISIBLE check proves the picture click restored the
        // banner.
        a.adView.setVisibility(View.GONE);
        picture.performClick();
        // Runs work posted to the main looper by the click before the started activity is read.
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(LINK, open.getDataString());
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, a.adView.getVisibility());

        assertNull(TrafficTest.launch(base + "/zmasowany.txt").imageDialog);

        Dialog again = launchWith("1", "torromex.TrafficLightChangerPro").imageDialog;
        again.findViewById(R.id.button1).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void noPromotionWhenSwitchedOffForThisAppOrOffline() {
        // In order: promotion switched off, promotion naming this app's own package, and no active
        // network.
        assertNull(launchWith("0", "torromex.TrafficLightChangerPro").imageDialog);
        assertNull(launchWith("1", "torromex.TrafficLightChanger").imageDialog);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        assertNull(launchWith("1", "torromex.TrafficLightChangerPro").imageDialog);
    }
}
