/*
 * Shows a catalog of watch entries fetched over HTTPS. onCreateView attaches an empty adapter and
 * starts a background task. The task downloads JSON and parses it with Gson into a list of Watch.
 * Back on the main thread, it either shows the empty message or hands the list to the adapter,
 * which builds its row cache and redraws.
 */
package com.ixmelia.raldafen.torque.fragment;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.ixmelia.raldafen.torque.R;
import com.ixmelia.raldafen.torque.adapter.RaldaFenAdapter;
import com.ixmelia.raldafen.torque.weather.model.Watch;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MarketingFragment extends Fragment {

    private static final String TAG = "MarketingFragment";

    private ListView watchesView = null;
    private TextView emptyMessageView;

    private RaldaFenAdapter raldaFenAdapter;
    /**
     * Written on the background thread. It stays null if the first download or parse fails.
     */
    private List<Watch> watches;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_marketing, container, false);
        watchesView = (ListView) rootView.findViewById(R.id.watch_list);
        emptyMessageView = (TextView) rootView.findViewById(R.id.emptyMessage);

        raldaFenAdapter = new RaldaFenAdapter(getActivity(),
                R.id.watch_list,
                new ArrayList<Watch>());
        watchesView.setAdapter(raldaFenAdapter);
        // The task starts on every onCreateView, so each time the view is recreated the catalog is
        // downloaded again.
        new DownloadFilesTask().execute();
        return rootView;
    }

    private class DownloadFilesTask extends AsyncTask<Void, Void, List<Watch>> {

        @Override
        protected List<Watch> doInBackground(final Void... params) {
            try {
                final OkHttpClient client = new OkHttpClient();
                final Uri.Builder builder = new Uri.Builder()
                        .scheme("https")
                        .authority("www.faces-catalog.example")
                        .appendEncodedPath("json.php");
                final Request request = new Request.Builder().url(builder.build().toString()).build();
                final Response response = client.newCall(request).execute();
                final String responseJson = response.body().string();
                System.out.println(responseJson);
                // The anonymous TypeToken subclass keeps the generic type List<Watch> at runtime,
                // so Gson builds Watch objects rather than generic maps.
                final Type listType = new TypeToken<List<Watch>>() {
                }.getType();
                watches = new Gson().fromJson(responseJson, listType);
            } catch (final Exception e) {
                // Any failure in the download or the parse ends up here. The method then returns
                // whatever watches already held, which is null if nothing was ever parsed.
                Log.e(TAG, "Error occurred during retrieving watch faces");
            }
            return watches;
        }

        /**
         * Empty, since publishProgress is never called.
         */
        @Override
        protected void onProgressUpdate(final Void... progress) {
        }

        @Override
        protected void onPostExecute(final List<Watch> result) {
            // Both null and an empty list show the message. For example, a body of "[]" parses to
            // an empty list.
            if (result == null || result.isEmpty()) {
                emptyMessageView.setVisibility(View.VISIBLE);
            } else {
                emptyMessageView.setVisibility(View.GONE);
                raldaFenAdapter.addAll(result);
            }
        }
    }

}
