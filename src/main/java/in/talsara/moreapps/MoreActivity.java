package in.talsara.moreapps;

import a.b.h.a.h;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonArrayRequest;

import app.moreapps.MoreAppsAdapter;
import app.moreapps.MoreAppsManager;
import app.common.moreapps.MoreAppsLayouts;
import app.moreapps.MoreAppsViewIds;
import app.moreapps.MoreApp;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Lists apps in a vertical RecyclerView and requests a JSON array from moreAppsUrl.
 */
public class MoreActivity extends h implements MoreAppsAdapter.MoreAppsCallback {


    public MoreAppsAdapter adapter;
    public ArrayList<MoreApp> items;
    public RecyclerView recyclerView;
    public Toolbar toolbar;

    public static final String tag = MoreActivity.class.getSimpleName();

    /**
     * Static, so it must be set before this activity is created; the request reads it in onCreate.
     */
    public static String moreAppsUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(MoreAppsLayouts.content_more);

        toolbar = (Toolbar)findViewById(MoreAppsViewIds.toolbar);
        u(toolbar);

        r().p("More Apps");
        r().m(true);
        r().n(true);

        // Initialize
        items = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(MoreAppsViewIds.recycler_view);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // The adapter shares the items list, so the list must stay the same instance.
        adapter = new MoreAppsAdapter(getApplicationContext(), items, this);
        // The navigation icon closes this screen.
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

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        jsonArrayRequest.j = true; // should cache

        MoreAppsManager moreAppsManager;
        // The instance is read under the class lock and is expected to exist already.
        synchronized (MoreAppsManager.class) {
            moreAppsManager = MoreAppsManager.instance;
        }

        // Create and start the request queue on first use
        if (moreAppsManager.requestQueue == null) {
            // The cache lives in a "volley" folder under the app cache dir of the manager's
            // context, not this activity.
            Context context = MoreAppsManager.context;
            BasicNetwork network = new BasicNetwork(new HurlStack());
            File cacheDir = context.getCacheDir();
            File cacheFile = new File(cacheDir, "volley");
            DiskBasedCache cache = new DiskBasedCache(cacheFile);
            RequestQueue queue = new RequestQueue(cache, network);

            // Stop any running dispatchers before starting new ones
            CacheDispatcher oldCacheDispatcher = queue.i;
            if (oldCacheDispatcher != null) {
                oldCacheDispatcher.f = true;
                oldCacheDispatcher.interrupt();
            }
            for (NetworkDispatcher oldDispatcher : queue.h) {
                if (oldDispatcher != null) {
                    oldDispatcher.f = true;
                    oldDispatcher.interrupt();
                }
            }

            // One cache dispatcher is started, then one network dispatcher for each slot of
            // queue.h.
            queue.i = new CacheDispatcher(queue.c, queue.d, queue.e, queue.g);
            queue.i.start();
            for (int i = 0; i < queue.h.length; i++) {
                NetworkDispatcher dispatcher = new NetworkDispatcher(queue.d, queue.f, queue.e, queue.g);
                queue.h[i] = dispatcher;
                dispatcher.start();
            }
            // Stored only after its threads are running, so later calls skip this block and reuse
            // the queue.
            moreAppsManager.requestQueue = queue;
        }

        // Add the request to the queue
        RequestQueue requestQueue = moreAppsManager.requestQueue;
        // The queue reference is set on the request before it is added and routed.
        jsonArrayRequest.i = requestQueue;
        synchronized (requestQueue.b) {
            requestQueue.b.add(jsonArrayRequest);
        }
        jsonArrayRequest.h = requestQueue.a.incrementAndGet();
        // The marker is added before routing. The request then goes to c when j is set and to d
        // otherwise, so with j true it goes to c.
        jsonArrayRequest.b("add-to-queue");
        (!jsonArrayRequest.j ? requestQueue.d : requestQueue.c).add(jsonArrayRequest);

    }

}
