/*
 * Holds the programme item's views as final fields and the bound programme in mProgramme, and
 * leaves setProgramme to a subclass. inflate goes through DataBindingUtil, which builds the
 * binding class mapped to lfc_programme_item. Because the class is abstract and its constructor
 * protected, that subclass passes the views into this constructor.
 */
package io.velbetia.gamechanger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.versions.lfc.LFC_TvProgramme;

/**
 * Data-binding base for layout lfc_programme_item; LfcProgrammeItemBindingImpl fills the views and
 * binds a set programme.
 */
public abstract class LfcProgrammeItemBinding extends ViewDataBinding {
    @NonNull public final AppCompatTextView date;
    @NonNull public final AppCompatTextView description;
    @NonNull public final CardView imageCard;
    @NonNull public final AppCompatTextView more;
    @NonNull public final AppCompatTextView tag;
    @NonNull public final AppCompatImageView thumbnail;
    @NonNull public final AppCompatTextView timezone;
    @NonNull public final AppCompatTextView title;

    @Bindable
    protected LFC_TvProgramme mProgramme;

    /**
     * Takes the views ready-made rather than finding them, so each field is whatever view the
     * subclass passes.
     */
    protected LfcProgrammeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView date, AppCompatTextView description, CardView imageCard, AppCompatTextView more,
            AppCompatTextView tag, AppCompatImageView thumbnail, AppCompatTextView timezone, AppCompatTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.date = date;
        this.description = description;
        this.imageCard = imageCard;
        this.more = more;
        this.tag = tag;
        this.thumbnail = thumbnail;
        this.timezone = timezone;
        this.title = title;
    }

    /**
     * The subclass must store the programme in mProgramme for getProgramme to return it.
     */
    public abstract void setProgramme(@Nullable LFC_TvProgramme programme);

    @Nullable
    public LFC_TvProgramme getProgramme() {
        return mProgramme;
    }

    @NonNull
    public static LfcProgrammeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The static type returned is this base class; the object itself is the subclass that
        // DataBindingUtil maps to the layout.
        return DataBindingUtil.inflate(inflater, R.layout.lfc_programme_item, root, attachToRoot);
    }
}
