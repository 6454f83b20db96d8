/*
 * Runs the real MainActivity under Robolectric as a command-line driver and prints its transport
 * list as text. A search can be applied first when the system property search is given. The static
 * helpers are also reused by TransportFragmentTest. They treat a load as running while the
 * transport_progress view is visible, and they wait for it by pumping the main looper between
 * short sleeps. After that, each list row is rendered as one line of text.
 */
package com.meldalix.tour;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts MainActivity and prints the transports it lists, after a search for -Dsearch if given
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = open();
        String search = System.getProperty("search");
        if (search != null) {
            // Passing true submits the query, which is expected to start a new load, so the test
            // waits before reading the rows.
            searchView(activity).setQuery(search, true);
            waitForLoad(activity);
        }
        System.out.print("Transports" + (search == null ? "" : " matching " + search) + ":\n" + rows(activity));
    }

    static MainActivity open() {
        // setup runs the activity through create, start and resume, which is expected to begin the
        // first load; open returns only after that load has ended.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForLoad(activity);
        return activity;
    }

    static SearchView searchView(Activity activity) {
        return (SearchView) activity.findViewById(R.id.transport_search_view);
    }

    static boolean loading(Activity activity) {
        return activity.findViewById(R.id.transport_progress).getVisibility() == View.VISIBLE;
    }

    static void waitForLoad(Activity activity) {
        // Gives a load up to 200 rounds of 25 ms, about five seconds of sleep. Each round runs
        // pending main-looper work so a finished fetch can reach the list. If the load is still
        // running afterwards, the method returns silently and leaves failure to the caller's
        // assertions.
        for (int i = 0; i < 200 && loading(activity); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static String rows(Activity activity) {
        ListView listView = (ListView) activity.findViewById(R.id.transport_list_view);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // A null convertView makes every row freshly inflated, so the rendered text reflects
            // only what the adapter binds.
            View row = listView.getAdapter().getView(i, null, listView);
            for (int id : new int[]{R.id.type_text_view, R.id.distance_text_view, R.id.price_text_view}) {
                // Fields are joined with a vertical bar, and each row ends after the price, for
                // example Bus | 12 km | 3.50 followed by a newline.
                rows.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.price_text_view ? "\n" : " | ");
            }
        }
        return rows.toString();
    }
}
