/*
 * Lists other apps, fetched as a JSON array from moreAppsUrl. onCreate sets up the toolbar and a
 * vertical RecyclerView whose adapter is handed the items list, then queues a Volley request. The
 * response callback appends one MoreApp per array element and refreshes the adapter. The Volley
 * queue is kept on the MoreAppsManager singleton, so it is built and started once and then reused
 * by later launches.
 */
package in.talsara.moreapps;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonArrayRequest;

import app.moreapps.MoreAppsAdapter;
import app.moreapps.MoreAppsManager;
import app.moreapps.MoreAppsLayoutIds;
import app.moreapps.MoreAppsViewIds;
import app.moreapps.MoreApp;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreActivity extends AppCompatActivity implements MoreAppsAdapter.MoreAppsCallback {


    public MoreAppsAdapter adapter;
    public ArrayList<MoreApp> items;
    public RecyclerView recyclerView;
    public Toolbar toolbar;

    public static final String tag = MoreActivity.class.getSimpleName();

    /**
     * It is read when onCreate builds the request, so it has to be assigned before the activity is
     * started.
     */
    public static String moreAppsUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(MoreAppsLayoutIds.content_more);

        toolbar = findViewById(MoreAppsViewIds.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("More Apps");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Initialize
        items = new ArrayList<>();
        recyclerView = findViewById(MoreAppsViewIds.recycler_view);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        adapter = new MoreAppsAdapter(getApplicationContext(), items, this);
        // The toolbar's navigation arrow just finishes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setAdapter(adapter);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(moreAppsUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Each object becomes a MoreApp under the keys named like its fields.
                for (int i = 0; i < response.length(); i++) {
                    // optString yields empty text for a missing key and optDouble uses 0 here, so
                    // absent fields do not throw; other keys in the object are ignored.
                    JSONObject object = response.optJSONObject(i);
                    MoreApp app = new MoreApp();
                    app.packageName = object.optString("packageName");
                    app.title = object.optString("title");
                    app.rating = (float) object.optDouble("rating", 0);
                    app.iconUrl = object.optString("iconUrl");
                    items.add(app);
                }
                // Volley delivers the response on the main thread, so the list is filled and the
                // adapter refreshed once there, after the whole array.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            // Failures are ignored: nothing is added and the list stays as it was.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Lets the response be stored in the disk cache set up below.
        jsonArrayRequest.setShouldCache(true);

        MoreAppsManager moreAppsManager;
        // The static instance is read under the MoreAppsManager class lock.
        synchronized (MoreAppsManager.class) {
            moreAppsManager = MoreAppsManager.instance;
        }

        // Create and start the request queue on first use
        if (moreAppsManager.requestQueue == null) {
            Context context = MoreAppsManager.appContext;
            BasicNetwork network = new BasicNetwork(new HurlStack());
            File cacheDir = context.getCacheDir();
            // The cache lives in a volley folder inside the cache directory of the application
            // context that MoreAppsManager holds.
            File cacheFile = new File(cacheDir, "volley");
            DiskBasedCache cache = new DiskBasedCache(cacheFile);
            RequestQueue queue = new RequestQueue(cache, network);

            // start launches the cache and network dispatcher threads that process the requests
            // added to the queue.
            queue.start();
            // The queue is stored on the singleton so the null check above skips creation on later
            // calls.
            moreAppsManager.requestQueue = queue;
        }

        // Add the request to the queue
        moreAppsManager.requestQueue.add(jsonArrayRequest);

    }

}
