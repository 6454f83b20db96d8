package com.meldalix.tour.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;

import com.meldalix.tour.R;
import com.meldalix.tour.model.EntityModel;
import com.meldalix.tour.service.ServerConnector;
import com.meldalix.tour.view.TransportAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* Fragment
* Class for controlling fragment view of Transport, including getting, showing
* server data.
*/
public class TransportFragment extends Fragment {
    /* Search text */
    private String searchText = "";
    /* View for search operation */
    private SearchView searchView;
    /* View for showing loading progress */
    private View progressView;
    /* View for showing Transport Form */
    private View transportFormView;
    /* ListView for showing Transport Data */
    private ListView transportListView;
    /* AsyncTask for Loading Transport Data from Server */
    private TransportTask transportTask = null;
    /* Set when a load is asked for while another runs */
    private boolean reloadPending = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_transport, container, false);
        searchView = (SearchView) rootView.findViewById(R.id.transport_search_view);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {//when search button on virtual keyboard is pressed
                searchText = s;
                // Empty text does not trigger a load here; only closing the search view reloads
                // with empty text.
                if (!"".equals(searchText)) {
                    attemptTask();
                }
                // Returning false lets the SearchView carry out its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {//while text is changed
                searchText = s;
                if (!"".equals(searchText)) {
                    attemptTask();
                }
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {//while close button on search view is pressed
            @Override
            public boolean onClose() {
                searchText = "";
                attemptTask();
                // Returning false lets the SearchView also clear and collapse itself as it
                // normally does.
                return false;
            }
        });

        progressView = rootView.findViewById(R.id.transport_progress);
        transportFormView = rootView.findViewById(R.id.transport_form_view);
        transportListView = (ListView) rootView.findViewById(R.id.transport_list_view);
        // First load runs with the empty search text before any query is entered.
        attemptTask();
        return rootView;
    }

    /*
    * Executing AsyncTask to get Transport Data from server
    */
    public void attemptTask() {
        // Only one load runs at a time; a call made meanwhile is run by onPostExecute. It and
        // onCancelled must both clear transportTask, or no later load can ever start.
        if (transportTask == null) {
            showProgress(true);
            // The task copies the current search text, so edits made after this point do not
            // change the running request.
            transportTask = new TransportTask(searchText);
            transportTask.execute((Void) null);
        } else {
            reloadPending = true;
        }
    }

    /**
     * Shows the progress UI and hides the transport form.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Fade duration comes from the platform's short animation time, so both views fade in
            // step.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // Visibility is set at once so the change shows even without animation, and it is set
            // again in onAnimationEnd once the fade finishes.
            transportFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            transportFormView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    transportFormView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            transportFormView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Asynchronous task for loading Transport Data from server
     */
    public class TransportTask extends AsyncTask<Void, Void, Boolean> {
        HashMap<String, String> map;
        final ArrayList<HashMap<String, String>> myArrayList = new ArrayList<HashMap<String, String>>();
        private final String searchText;

        public TransportTask(String st) {
            searchText = st;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            ServerConnector serverConnector = new ServerConnector();
            Map<String, Object> postDataParams = new LinkedHashMap<>();
            postDataParams.put("TEXT", searchText);//setup searching text parameter
            String response = serverConnector.connect("select-transport.php", true, true, new EntityModel(postDataParams));
            try {
                JSONArray jsonTransportArray = new JSONArray(response);
                for (int i = 0; i < jsonTransportArray.length(); i++) {
                    JSONObject jsonTransportObject = jsonTransportArray.getJSONObject(i);
                    // A fresh map per row is needed, since each one is stored in the list. Reusing
                    // one map would make every row show the last entry.
                    map = new HashMap<>();
                    map.put("type", jsonTransportObject.getString("type"));
                    map.put("distance", jsonTransportObject.getString("distance"));
                    map.put("price", jsonTransportObject.getString("price"));
                    myArrayList.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Always reports success, so onPostExecute always replaces the adapter, even with an
            // empty list.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Cleared before anything else so that attemptTask can start a new load again.
            transportTask = null;
            if (!isAdded()) {//the user left the fragment while it loaded
                return;
            }
            showProgress(false);
            if (success) {
                TransportAdapter adapter = new TransportAdapter(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, myArrayList);
                transportListView.setAdapter(adapter);
            }
            if (reloadPending) {
                reloadPending = false;
                attemptTask();
            }
        }

        @Override
        protected void onCancelled() {
            transportTask = null;
            showProgress(false);
        }
    }
}
