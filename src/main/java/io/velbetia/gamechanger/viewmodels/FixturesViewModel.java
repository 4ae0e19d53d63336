/*
 * Holds a team ID and an endpoints instance made at construction, and on each getFixtures call
 * requests that team's fixtures for the given season. Every result goes to one shared LiveData, so
 * the latest answer replaces the earlier ones. Failures and unsuccessful responses publish null,
 * so observers must treat null as no data.
 */
package io.velbetia.gamechanger.viewmodels;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.models.match_centre.FixturesResponse;
import io.velbetia.gamechanger.retrofit.RetrofitApiManager;
import io.velbetia.gamechanger.retrofit.interfaces.GamechangerEndpoints;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A team's fixtures and results for a season (the current one when the season is null).
 */
public class FixturesViewModel extends AndroidViewModel {

    /**
     * Fixed for the life of the view model; every request is for this team.
     */
    private final String teamID;
    private final GamechangerEndpoints repository;
    private final MutableLiveData<FixturesResponse> fixturesResponse = new MutableLiveData<>();

    public FixturesViewModel(@NonNull Application application, String teamID) {
        super(application);
        this.teamID = teamID;
        Retrofit retrofit = RetrofitApiManager.getInstance(application).getGamechangerAPI(application.getString(R.string.base_api_url));
        // With no Retrofit instance the repository stays null, so getFixtures does nothing and the
        // LiveData never changes.
        repository = retrofit == null ? null : retrofit.create(GamechangerEndpoints.class);
    }

    public void getFixtures(String seasonID) {
        // Without a repository no request is made and no value is published, not even null.
        if (repository == null) {
            return;
        }
        // Only the team ID and the season are filled in; a null seasonID is passed through as it
        // is.
        repository.getFixtures(null, teamID, null, seasonID).enqueue(new Callback<FixturesResponse>() {
            @Override
            public void onResponse(@NonNull Call<FixturesResponse> call, @NonNull Response<FixturesResponse> response) {
                // An unsuccessful status publishes null rather than keeping the previous fixtures.
                fixturesResponse.setValue(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(@NonNull Call<FixturesResponse> call, @NonNull Throwable t) {
                Log.d("FixturesViewModel", "fixtures failed", t);
                // A failure also publishes null, which observers receive the same way as an
                // unsuccessful response.
                fixturesResponse.setValue(null);
            }
        });
    }

    public LiveData<FixturesResponse> getFixturesResponse() {
        return fixturesResponse;
    }
}
