/*
 * Fetches the video memberships once with a single GET request queued from the constructor. The
 * reply is parsed with Gson and published through a LiveData that screens observe. A failed
 * request is only logged, so the LiveData keeps no value.
 */
package io.velbetia.gamechanger.viewmodels;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.helpers.VolleyRequest;
import io.velbetia.gamechanger.videos2.models.Videos2Memberships;

/**
 * Loads the video memberships (free and subscriber) once, at construction.
 */
public class Videos2MembershipsViewModel extends AndroidViewModel {
    private static final String TAG = "MembershipsViewModel";

    /**
     * Stays empty until the request succeeds, and nothing is posted on an error.
     */
    private final MutableLiveData<Videos2Memberships> membershipsResponse = new MutableLiveData<>();

    public Videos2MembershipsViewModel(@NonNull Application application) {
        super(application);
        // The URL comes from a string resource. The success callback parses the whole JSON object
        // into the model and uses setValue, which LiveData allows only on the main thread, where
        // Volley delivers callbacks by default.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, application.getString(R.string.videos2_memberships_url), null,
                response -> membershipsResponse.setValue(new Gson().fromJson(response.toString(), Videos2Memberships.class)),
                error -> Log.d(TAG, "memberships: " + error));
        VolleyRequest.getInstance(application).addToRequestQueue(request);
    }

    /**
     * Hands out the mutable holder itself, so a caller can also set a value in it.
     */
    public MutableLiveData<Videos2Memberships> getMembershipsResponse() {
        return membershipsResponse;
    }
}
