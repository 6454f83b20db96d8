/*
 * Tests the transport screen end to end against SelectTransportServer. The server is started once
 * per class on a free local port, and tour.server points at it before each test. Each test opens
 * MainActivity through StartApp's helpers and compares the rendered rows with expected text.
 * Together they cover the full initial list and case-insensitive search, both on submit and while
 * typing. They also cover an empty submit, closing the search, an unreachable server, and an
 * activity destroyed while a load is running.
 */
package com.meldalix.tour;

import static com.meldalix.tour.StartApp.loading;
import static com.meldalix.tour.StartApp.open;
import static com.meldalix.tour.StartApp.rows;
import static com.meldalix.tour.StartApp.searchView;
import static com.meldalix.tour.StartApp.waitForLoad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.AsyncTask;

import java.net.ServerSocket;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.SelectTransportServer;

@RunWith(RobolectricTestRunner.class)
public class TransportFragmentTest {
    /**
     * The full list in server order, in the row format produced by StartApp.rows.
     */
    private static final String ALL = "Bus | 12 km | 3.50\nTrain | 85 km | 19.00\nTaxi | 7 km | 15.00\nMinibus | 30 km | 6.00\n";
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        port = freePort();
        SelectTransportServer.main(new String[]{"" + port});
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system pick a free port; the socket is closed on return so that the
        // server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Before
    public void pointAtServer() {
        // The property is reset before every test because the unreachable-server test points it
        // elsewhere.
        System.setProperty("tour.server", "http://localhost:" + port + "/");
    }

    @Test
    public void listsAllTransportsAndSearchNarrowsThem() {
        MainActivity activity = open();
        assertEquals(ALL, rows(activity));
        // Upper-case BUS still matches Bus and Minibus, because the server compares types in lower
        // case.
        searchView(activity).setQuery("BUS", true);
        waitForLoad(activity);
        assertEquals("Bus | 12 km | 3.50\nMinibus | 30 km | 6.00\n", rows(activity));
    }

    @Test
    public void emptySubmitLoadsNothingCloseReloadsAllDeadServerEmptiesList() throws Exception {
        MainActivity activity = open();
        // Only the text changes here and no submit happens; the test expects the typing alone to
        // load the filtered list.
        searchView(activity).setQuery("tra", false);
        waitForLoad(activity);
        assertEquals("Train | 85 km | 19.00\n", rows(activity));
        // An empty submit must start no load and must keep the previous results on screen.
        searchView(activity).setQuery("", true);
        assertFalse(loading(activity));
        assertEquals("Train | 85 km | 19.00\n", rows(activity));
        // Collapsing the search view is expected to reload the full list.
        searchView(activity).setIconified(true);
        waitForLoad(activity);
        assertEquals(ALL, rows(activity));

        // A port just released has nothing listening, so the connection fails and ServerConnector
        // returns an empty string; the list is expected to end up empty.
        System.setProperty("tour.server", "http://localhost:" + freePort() + "/");
        searchView(activity).setQuery("bus", false);
        waitForLoad(activity);
        assertEquals("", rows(activity));
    }

    @Test
    public void textTypedDuringLoadIsFetchedAndLeavingDuringLoadDoesNotCrash() throws Exception {
        MainActivity activity = open();
        // The second change may arrive while the first load is still running, and the final rows
        // must match the latest text, ta, rather than t.
        searchView(activity).setQuery("t", false);
        searchView(activity).setQuery("ta", false);
        waitForLoad(activity);
        assertEquals("Taxi | 7 km | 15.00\n", rows(activity));

        var left = Robolectric.buildActivity(MainActivity.class).setup();
        searchView(left.get()).setQuery("t", false);
        // Destroying the activity while its load for t is pending checks that a late result does
        // not crash the destroyed screen.
        left.destroy();
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so this no-op task
        // finishes only after tasks queued before it. Idling the looper afterwards delivers any
        // results still waiting.
        FutureTask<Void> loadsDone = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(loadsDone);
        loadsDone.get();
        ShadowLooper.idleMainLooper();
    }
}
