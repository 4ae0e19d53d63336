/*
 * Shows a player's profile sections in a RecyclerView. onCreate reads the player, team ID and
 * dark-mode flag from the arguments. onViewCreated attaches a PlayerBioAdapter and asks the
 * Retrofit endpoint for the player's full details by player ID and team ID. When a response
 * carries a body, the returned player replaces the argument copy and is added as the bio section.
 * When the enable_advanced_player_bio resource is true, gallery, career history and award sections
 * follow, each added only if its list is non-empty. Tapping a gallery image opens GalleryActivity
 * at that image.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments.squads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.models.Player;
import io.velbetia.gamechanger.models.SinglePlayerResponse;
import io.velbetia.gamechanger.models.news.ImageData;
import io.velbetia.gamechanger.retrofit.RetrofitApiManager;
import io.velbetia.gamechanger.retrofit.interfaces.GamechangerEndpoints;
import io.velbetia.gamechanger.versions.gamechanger.activities.GalleryActivity;
import io.velbetia.gamechanger.versions.gamechanger.adapters.PlayerBioAdapter;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerBioFragment extends Fragment {

    private static final String TAG = "PlayerBioFragment";

    private Context mContext;
    private View view;
    private RecyclerView recyclerView;
    private PlayerBioAdapter playerBioAdapter;

    private Player player;
    private String teamID;
    /**
     * Boxed, and stays null when there are no arguments. It is passed as is to the adapter.
     */
    private Boolean isDarkMode;

    private AppCompatTextView biography;
    private LinearLayout biographyContainer;
    private AppCompatTextView birthDate;
    private LinearLayout birthDateContainer;
    private AppCompatTextView joinedClub;
    private LinearLayout joinedClubContainer;
    private AppCompatTextView nationality;
    private LinearLayout nationalityContainer;
    private AppCompatTextView position;
    private LinearLayout positionContainer;
    private RelativeLayout progressContainer;
    private AppCompatImageView sponsor1;
    private AppCompatImageView sponsor2;
    private LinearLayout sponsorsContainer;
    private WebView webView;

    public PlayerBioFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_player_bio, container, false);
        return view;
    }

    /**
     * Precondition: the arguments must hold "PLAYER", because onViewCreated calls
     * player.getPlayerID() without a check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        Bundle bundle = this.getArguments();
        if(bundle != null) {
            player = (Player) bundle.getSerializable("PLAYER");
            teamID = bundle.getString("TEAM_ID");
            // Bundle.getBoolean gives false when the key is absent, so a missing flag means light
            // mode.
            isDarkMode = bundle.getBoolean("isDarkMode");
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        recyclerView = v.findViewById(R.id.recycler);

        // The callback field is assigned when the instance is constructed, so it is already set by
        // the time this runs.
        playerBioAdapter = new PlayerBioAdapter(callback, isDarkMode);
        recyclerView.setAdapter(playerBioAdapter);

        loadPlayerDetails(player.getPlayerID(), teamID);

    }

    /**
     * The gallery list is cast to Serializable so it can travel as an intent extra. The tapped
     * index is passed as "STARTING_POSITION".
     */
    PlayerBioAdapter.ClickListener callback = new PlayerBioAdapter.ClickListener() {
        @Override
        public void galleryClicked(List<? extends ImageData> gallery, int position) {
            Intent intent = new Intent(requireActivity(), GalleryActivity.class);
            intent.putExtra("GALLERY", (Serializable) gallery);
            intent.putExtra("STARTING_POSITION", position);
            startActivity(intent);
        }
    };

    /**
     * The endpoint interface is created again on each call from the base_api_url resource.
     */
    private void loadPlayerDetails(String playerID, String team_ID){
        GamechangerEndpoints endpoints = RetrofitApiManager.Companion.getInstance(mContext)
                .getGamechangerAPI(mContext.getResources().getString(R.string.base_api_url))
                .create(GamechangerEndpoints.class);

        Call<SinglePlayerResponse> call = endpoints.getPlayer(playerID, team_ID);

        // Runs asynchronously. Retrofit on Android delivers these callbacks on the main thread,
        // which is why the adapter can be updated directly.
        call.enqueue(new Callback<SinglePlayerResponse>() {
            @Override
            public void onResponse(Call<SinglePlayerResponse> call, Response<SinglePlayerResponse> response) {
                Log.d(TAG, "onResponse: " + response.raw());
                // Error responses carry no body
                if (response.body() == null) {
                    return;
                }
                // The server's player object replaces the one from the arguments, and the sections
                // below are built from this copy.
                player = response.body().getBody();
                playerBioAdapter.addBio(player);
                // Sections are added in a fixed order: bio, then gallery, history and awards, each
                // only when its list is non-null and non-empty.
                if(mContext.getResources().getBoolean(R.bool.enable_advanced_player_bio)){
                    if (player.getPlayerProfileData().getGallery() != null && !player.getPlayerProfileData().getGallery().isEmpty()) {
                        playerBioAdapter.addGallery(player);
                    }
                    if (player.getPlayerProfileData().getCareerHistory() != null && !player.getPlayerProfileData().getCareerHistory().isEmpty()){
                        playerBioAdapter.addHistory(player);
                    }
                    if (player.getPlayerProfileData().getCareerAwards() != null && !player.getPlayerProfileData().getCareerAwards().isEmpty()){
                        playerBioAdapter.addAwards(player);
                    }
                }
            }
            @Override
            public void onFailure(Call<SinglePlayerResponse> call, Throwable t) {
                // A failure is only logged, so the list stays empty.
                Log.d(TAG, "onFailure: " + t);
            }
        });
    }
}
