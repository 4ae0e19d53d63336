/*
 * Holds one Volley request queue per application context; callers fetch the shared instance and
 * add requests to it.
 */
package io.velbetia.gamechanger.helpers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class VolleyRequest {

    private static VolleyRequest instance;
    private final Context appContext;
    private final RequestQueue requestQueue;

    private VolleyRequest(Context appContext) {
        this.appContext = appContext;
        // newRequestQueue also starts the queue, so added requests are sent without any further
        // call.
        requestQueue = Volley.newRequestQueue(appContext);
    }

    public static synchronized VolleyRequest getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A changed application context builds a new instance with a new queue; requests already
        // on the old queue stay with it.
        if (instance == null || instance.appContext != appContext) {
            instance = new VolleyRequest(appContext);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
