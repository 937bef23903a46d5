/*
 * Checks the more-apps screen end to end against a local HTTP server that serves a two-app JSON
 * list: the rows it shows, the store links with and without a store app, and the toolbar button
 * that closes it. It also checks that RemoteCallRunnable delivers the wrapped callback and logs a
 * failed call, and that MoreApp keeps every field through a Parcel. Each test starts from
 * TestSupport.reset so that singletons and the list URL from an earlier test do not leak in. The
 * server and the shared manager's request queue are shut down after the one test that starts them.
 */
package in.talsara.instavolumetorch;

import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.core.callback.CallbackStub;
import app.moreapps.MoreApp;
import app.moreapps.MoreAppsManager;
import app.remote.call.RemoteCallRunnable;
import app.remote.call.ServiceProxy;
import in.talsara.moreapps.MoreActivity;
import lib.base.helper.common.RemoteHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    /**
     * Only the first test creates a server, so tearDown checks it for null before stopping
     * anything.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        if (server != null) {
            // stop(0) closes the server without waiting for open exchanges, and the manager's
            // request queue is stopped as well, so no Volley threads outlive the test.
            server.stop(0);
            MoreAppsManager.instance.requestQueue.stop();
        }
    }

    @Test
    public void moreAppsListsTheServedAppsAndOpensTheirStorePages() throws Exception {
        // Port 0 lets the system choose a free port; the next line reads it back so that the list
        // URL and the icon URLs point at whatever was chosen.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // One rating is given as 4.5 and one as the integer 3, and both icon URLs point back at
        // this server, where they get a 404.
        byte[] json = ("[{\"packageName\":\"com.example.one\",\"title\":\"One\",\"rating\":4.5,\"iconUrl\":\"" + base
                + "/one.png\"},{\"packageName\":\"com.example.two\",\"title\":\"Two\",\"rating\":3,\"iconUrl\":\"" + base
                + "/two.png\"}]").getBytes(StandardCharsets.UTF_8);
        // Only /apps answers with 200 and the list; every other path, the icon URLs included, gets
        // 404, and -1 as the length means no body is sent.
        server.createContext("/", exchange -> {
            boolean list = exchange.getRequestURI().getPath().equals("/apps");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(list ? 200 : 404, list ? json.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (list) {
                    out.write(json);
                }
            }
        });
        server.start();
        // Points the activity at the local list before it is built; TestSupport.reset clears it
        // again for the next test.
        MoreActivity.moreAppsUrl = base + "/apps";
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();

        // Volley answers from its own threads through the main looper
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        // Polls up to 100 times for 100 ms each (about 10 seconds) until the adapter has items:
        // poll waits for something to be posted to the main looper, and idle runs it.
        for (int i = 0; i < 100 && activity.adapter.getItemCount() == 0; i++) {
            main.poll(100);
            main.idle();
        }
        // A last idle runs whatever the final delivery posted, so the rows exist before getChildAt
        // reads them.
        main.idle();
        assertEquals(2, activity.adapter.getItemCount());
        View row = activity.recyclerView.getChildAt(0);
        assertEquals("One", ((TextView) row.findViewById(R.id.movieTitle)).getText().toString());
        assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.movieAudienceScore)).getRating(), 0.01f);

        // A click on the row itself and a click on its button (two lines down) must both open the
        // market: link for that row's package.
        row.performClick();
        assertEquals("market://details?id=com.example.one", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.recyclerView.getChildAt(1).findViewById(R.id.button).performClick();
        assertEquals("market://details?id=com.example.two", shadowOf(activity).getNextStartedActivity().getDataString());

        // no store app: the web page opens instead
        String web = "https://play.google.com/store/apps/details?id=com.example.";
        // Once checkActivities is on, the market: intent resolves to nothing and cannot be
        // started, so the clicks must fall back to the web URL, which is the only one with a
        // browser registered.
        TestSupport.browserOnly(activity, web + "one");
        TestSupport.browserOnly(activity, web + "two");
        row.performClick();
        assertEquals(web + "one", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.recyclerView.getChildAt(1).findViewById(R.id.button).performClick();
        assertEquals(web + "two", shadowOf(activity).getNextStartedActivity().getDataString());

        // Clicks every ImageButton in the toolbar; the test expects one of them to finish the
        // activity.
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) {
                activity.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void remoteCallDeliversTheCallbackAndLogsAFailure() {
        CallbackStub callback = new CallbackStub();
        ServiceProxy proxy = new ServiceProxy();
        IBinder[] delivered = new IBinder[1];
        // The lambda captures the binder that the runnable hands to the service, so the test can
        // compare it with RemoteHelper.wrap(callback); assertSame needs wrap to give back the same
        // instance for the same callback.
        proxy.remoteService = binder -> delivered[0] = binder;
        new RemoteCallRunnable(proxy, callback).run();
        assertSame(RemoteHelper.wrap(callback), delivered[0]);

        RemoteException failure = new RemoteException("gone");
        // The second service throws, and the runnable must catch the RemoteException and log it
        // exactly once, at ERROR under the tag RemoteHelper, with the exception attached.
        proxy.remoteService = binder -> {
            throw failure;
        };
        new RemoteCallRunnable(proxy, callback).run();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("RemoteHelper");
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("#007 Could not call remote method.", logs.get(0).msg);
        assertSame(failure, logs.get(0).throwable);
    }

    @Test
    public void moreAppSurvivesAParcel() {
        MoreApp app = new MoreApp();
        app.packageName = "com.example.one";
        app.title = "One";
        app.rating = 4.5f;
        app.iconUrl = "http://127.0.0.1/one.png";
        Parcel parcel = Parcel.obtain();
        app.writeToParcel(parcel, 0);
        // Rewinds the parcel to the start; without this, createFromParcel would read from the end
        // of what was written.
        parcel.setDataPosition(0);
        MoreApp copy = MoreApp.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(app.packageName, copy.packageName);
        assertEquals(app.title, copy.title);
        // A delta of 0 because the float must come back exactly.
        assertEquals(app.rating, copy.rating, 0f);
        assertEquals(app.iconUrl, copy.iconUrl);
    }
}
