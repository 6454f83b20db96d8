/*
 * Builds each ListView row from one string map: getView inflates the item_content layout or reuses
 * a recycled row, finds its image and text views through a ViewHolder stored as the row's tag, and
 * fills them from the map's "photoname", "title" and "cat_name" values.
 */
package com.meldalix.tour.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldalix.tour.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for showing content item on a ListView
 */
public class ContentAdapter extends ArrayAdapter<HashMap<String, String>> {

    private Context myContext;
    /**
     * The list given to the constructor, read by position in getView.
     */
    private List<HashMap<String, String>> myObjects;

    /**
     * Constructor
     *
     * @param context context used by adapter
     * @param resource resource used by adapter
     * @param textViewResourceId id of resource
     * @param objects objects to be exposed by adapter
     */
    public ContentAdapter(Context context, int resource, int textViewResourceId, List<HashMap<String, String>> objects) {
        super(context, resource, textViewResourceId, objects);
        myContext = context;
        myObjects = objects;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View v = convertView;
        // This fresh holder is only filled when a new row is inflated; for a recycled row it is
        // replaced by the holder stored in that row's tag.
        ViewHolder viewHolder = new ViewHolder();
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            v = inflater.inflate(R.layout.item_content, parent, false);
            viewHolder.contentImageView = (ImageView) v.findViewById(R.id.content_image_view);
            viewHolder.titleTextView = (TextView) v.findViewById(R.id.title_text_view);
            viewHolder.categoryTextView = (TextView) v.findViewById(R.id.category_text_view);
            // Tagging the holder lets later calls that reuse this row skip the findViewById
            // lookups.
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        HashMap<String, String> object = myObjects.get(position);
        // A null entry leaves a recycled row showing the image and text it already had.
        if (object != null) {
            // Picasso scales the image to 120 by 100 and center-crops it, showing the grey color
            // if loading fails.
            Picasso.with(myContext).load(object.get("photoname")).resize(120, 100).centerCrop().error(R.color.grey).into(viewHolder.contentImageView);
            viewHolder.titleTextView.setText(object.get("title"));
            viewHolder.categoryTextView.setText(object.get("cat_name"));
        }
        return v;
    }

    /**
     * View holder for ContentAdapter
     */
    public class ViewHolder {
        ImageView contentImageView;
        TextView titleTextView;
        TextView categoryTextView;
    }
}
