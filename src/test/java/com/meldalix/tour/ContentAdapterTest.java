/*
 * Checks ContentAdapter under Robolectric on two items whose photo path does not exist. It first
 * checks that rows show each item's title and category. Next it checks that a row passed back as
 * convertView is returned as the same view, now showing the other item. Finally, once the photo
 * load has had time to fail, the image must show the colour grey as a ColorDrawable.
 */
package com.meldalix.tour;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldalix.tour.view.ContentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContentAdapterTest {

    /**
     * Builds one item under the keys title, cat_name and photoname; the photo points at a file
     * that does not exist, so loading it is expected to fail.
     */
    private static HashMap<String, String> item(String title, String category) {
        HashMap<String, String> item = new HashMap<>();
        item.put("title", title);
        item.put("cat_name", category);
        item.put("photoname", "file:///no/such/photo.jpg");
        return item;
    }

    /**
     * Joins the title and category texts with a slash, for example Old Town/Walks, so that a
     * single assertion checks both views.
     */
    private static String texts(View row) {
        return ((TextView) row.findViewById(R.id.title_text_view)).getText() + "/"
                + ((TextView) row.findViewById(R.id.category_text_view)).getText();
    }

    @Test
    public void rowsShowTextsAndGreyForPhotoThatCannotLoad() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<HashMap<String, String>> items = new ArrayList<>();
        items.add(item("Old Town", "Walks"));
        items.add(item("Harbour", "Boats"));
        ContentAdapter adapter = new ContentAdapter(activity, R.layout.item_content, R.id.title_text_view, items);
        ListView parent = new ListView(activity);

        View row = adapter.getView(0, null, parent);
        assertEquals("Old Town/Walks", texts(row));
        // Passing the first row back as convertView checks reuse: the very same view must come
        // back, rebound to the second item.
        View recycled = adapter.getView(1, row, parent);
        assertEquals(row, recycled);
        assertEquals("Harbour/Boats", texts(recycled));

        ImageView image = (ImageView) recycled.findViewById(R.id.content_image_view);
        // The image is set asynchronously, so the test polls up to 50 times. Each round sleeps 20
        // ms and then runs main-looper tasks due within 300 ms, stopping once a drawable appears.
        // This allows about one second of real sleep in total.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        // If the drawable is still null after the wait, or is not a ColorDrawable, this line
        // throws and fails the test.
        assertEquals(activity.getColor(R.color.grey), ((ColorDrawable) image.getDrawable()).getColor());
    }
}
