/*
 * Binds one LFC_TvProgramme to a list-item layout. The constructor maps nine view slots from the
 * root, clears the tags on the bound views and starts a full invalidation. setProgramme stores the
 * programme, sets a dirty bit and requests a rebind. executeBindings then takes a snapshot of the
 * dirty bits under a lock, reads the title and description, and pushes them to their text views,
 * while static LFC_TvProgramme loaders fill the start time, thumbnail and time zone. The dirty
 * flags are the state shared between these calls, and every access to them synchronizes on this.
 */
package io.velbetia.gamechanger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.versions.lfc.LFC_TvProgramme;

@SuppressWarnings("unchecked")
public class LfcProgrammeItemBindingImpl extends LfcProgrammeItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have ids but no bound expressions take binding slots 6, 7 and 8, which the
        // private constructor passes on to the superclass.
        sViewsWithIds.put(R.id.tag, 6);
        sViewsWithIds.put(R.id.image_card, 7);
        sViewsWithIds.put(R.id.more, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LfcProgrammeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 sizes the bindings array for slots 0 through 8: slot 0 is the root LinearLayout, 1
        // to 5 are the bound views and 6 to 8 are the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LfcProgrammeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.date.setTag(null);
        this.description.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.thumbnail.setTag(null);
        this.timezone.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Starting with a full invalidation makes the first executeBindings fill every view, even
        // before any programme is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so it replaces both the all-ones starting
                // value and any pending 0x1 bit; 0x2 still passes the 0x3 mask in executeBindings,
                // so nothing is lost.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 12 is accepted, the same id setProgramme reports through
        // notifyPropertyChanged; any other id returns false and changes nothing, and an object
        // that is not a programme fails the cast.
        if (12 == variableId) {
            setProgramme((LFC_TvProgramme) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProgramme(@Nullable LFC_TvProgramme Programme) {
        this.mProgramme = Programme;
        // The field is written outside the lock, and the bit is ORed in so that a pending
        // invalidateAll bit survives.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * The superclass is given 0 as the observed field count, so no field change ever marks this
     * binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags in one locked step means a setProgramme that arrives
        // while views update sets a fresh bit and schedules another pass, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String programmeDescription = null;
        io.velbetia.gamechanger.versions.lfc.LFC_TvProgramme programme = mProgramme;
        java.lang.String programmeTitle = null;

        // Mask 0x3 covers both bits: after setProgramme the flags are 0x1, and 0x1 & 0x3 = 1, so
        // the values are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null programme, title and description stay null and both text views are
                // cleared.
                if (programme != null) {
                    // read programme.description
                    programmeDescription = programme.getDescription();
                    // read programme.title
                    programmeTitle = programme.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The three static loaders receive the programme even when it is null.
            LFC_TvProgramme.loadProgrammeStartTime(this.date, programme);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, programmeDescription);
            LFC_TvProgramme.loadProgrammeThumbnail(this.thumbnail, programme);
            LFC_TvProgramme.loadProgrammeTimeZone(this.timezone, programme);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, programmeTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
