/*
 * Shows transport entries in a list, one row of the item_transport layout per entry. Each entry is
 * a map whose keys type, distance and price fill the row's three text views. A new row is inflated
 * only when the list has none to reuse. Its text views are looked up once and cached in a
 * ViewHolder, which is kept as the row's tag so that rebinding a recycled row skips findViewById.
 */
package com.meldalix.tour.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldalix.tour.R;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for showing transport item on a ListView
 */
public class TransportAdapter extends ArrayAdapter<HashMap<String, String>> {

    private List<HashMap<String, String>> myObjects;

    public TransportAdapter(Context context, int resource, int textViewResourceId, List<HashMap<String, String>> objects) {
        super(context, resource, textViewResourceId, objects);
        // The same list is handed to the superclass, and getView reads rows from it by position.
        myObjects = objects;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View v = convertView;
        ViewHolder viewHolder;
        // When there is no row to recycle, one is inflated with attach set to false, because the
        // ListView adds the row itself; the parent is passed only for its layout parameters.
        if (v == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transport, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.typeTextView = (TextView) v.findViewById(R.id.type_text_view);
            viewHolder.distanceTextView = (TextView) v.findViewById(R.id.distance_text_view);
            viewHolder.priceTextView = (TextView) v.findViewById(R.id.price_text_view);
            v.setTag(viewHolder);
        } else {
            // A recycled row was created by the branch above, so its tag is always a ViewHolder.
            viewHolder = (ViewHolder) v.getTag();
        }
        HashMap<String, String> object = myObjects.get(position);
        // A missing key gives null from the map, which TextView shows as empty text.
        viewHolder.typeTextView.setText(object.get("type"));
        viewHolder.distanceTextView.setText(object.get("distance"));
        viewHolder.priceTextView.setText(object.get("price"));
        return v;
    }

    /**
     * View holder for TransportAdapter
     */
    public class ViewHolder {
        TextView typeTextView;
        TextView distanceTextView;
        TextView priceTextView;
    }
}
