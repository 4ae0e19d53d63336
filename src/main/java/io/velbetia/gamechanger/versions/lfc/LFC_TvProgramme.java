/*
 * Holds one programme as Gson parses it from the fields named in SerializedName, and turns its
 * time strings into Dates through DateUtil.toMillis on every call. The static BindingAdapter
 * methods let data-binding layouts set a TextView to the start time as HH:mm, another TextView to
 * the device zone's short name, and an ImageView to the thumbnail. Each of them treats a null
 * programme as having no value.
 */
package io.velbetia.gamechanger.versions.lfc;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import io.velbetia.gamechanger.utils.DateUtil;

/**
 * One programme of the club TV schedule: its title, description, thumbnail and start and end
 * times (ISO 8601, UTC).
 */
public class LFC_TvProgramme implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;

    @SerializedName("startTime")
    @Expose
    private String startTime;

    @SerializedName("endTime")
    @Expose
    private String endTime;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Date getStartTimeDate() {
        // A new Date is built on every call, and nothing is cached.
        return new Date(DateUtil.toMillis(startTime));
    }

    public Date getEndTimeDate() {
        return new Date(DateUtil.toMillis(endTime));
    }

    /** The hour of the start in the device's time zone, 0 to 23. */
    public int getStartHour() {
        Calendar c = Calendar.getInstance();
        c.setTime(getStartTimeDate());
        // E.g. an instant of 18:30 UTC on a device set to UTC+1 gives 19.
        return c.get(Calendar.HOUR_OF_DAY);
    }

    @BindingAdapter("programmeStartTime")
    public static void loadProgrammeStartTime(TextView view, LFC_TvProgramme programme) {
        // Formats in the device's default zone and locale; a null programme clears the text.
        view.setText(programme == null ? null : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(programme.getStartTimeDate()));
    }

    @BindingAdapter("programmeTimeZone")
    public static void loadProgrammeTimeZone(TextView view, LFC_TvProgramme programme) {
        // Shows the zone's standard-time short name (daylight false), which can differ from the
        // name in effect during summer time; the programme only decides whether any text is shown.
        view.setText(programme == null ? null : TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
    }

    @BindingAdapter("programmeThumbnail")
    public static void loadProgrammeThumbnail(ImageView view, LFC_TvProgramme programme) {
        // Without a programme or thumbnail, no load starts and the view keeps what it already
        // showed.
        if (programme != null && programme.thumbnail != null) {
            Glide.with(view.getContext()).load(programme.thumbnail).centerCrop().into(view);
        }
    }
}
