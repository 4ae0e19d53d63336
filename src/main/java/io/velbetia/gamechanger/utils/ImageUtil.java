package io.velbetia.gamechanger.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.models.match_centre.Fixture;
import io.velbetia.gamechanger.models.match_centre.TeamDatum;

public class ImageUtil {

    /**
     * The crest of the fixture's side at index (0 home, 1 away) from the image handler. With
     * useAltCrest the club's own side shows the app's bundled club_crest_vector_colour, when the
     * app has one.
     */
    public static Uri getTeamCrestUri(Context context, Fixture fixture, int index, boolean useAltCrest) {
        boolean clubSide = "Home".equals(fixture.getHomeOrAway()) == (index == 0);
        int altCrest = context.getResources().getIdentifier("club_crest_vector_colour", "drawable", context.getPackageName());
        if (useAltCrest && clubSide && altCrest > 0) {
            return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + altCrest);
        }
        TeamDatum team = fixture.getTeamData().get(index);
        return team.getTeamCrest() == null ? null : Uri.parse(context.getString(R.string.image_handler_url) + team.getTeamCrest());
    }
}
