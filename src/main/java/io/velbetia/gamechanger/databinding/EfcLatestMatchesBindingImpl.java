/*
 * Concrete binding for efc_latest_matches. The static tables say that slot 1 holds an include of
 * efc_latest_match_main as slot 2, and map the recycler and progress bar ids to slots 3 and 4; the
 * constructor passes them to mapBindings to fill a five-slot array. One long, mDirtyFlags, read
 * and written while synchronized on this, tracks pending work: invalidateAll sets it to 0x4, an
 * all-fields change from the nested main-match binding ORs in 0x1, and executeBindings clears it
 * and then rebinds the nested binding. setVariable routes variable id 3 to setFixture, which
 * stores the value in mFixture.
 */
package io.velbetia.gamechanger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.velbetia.gamechanger.R;

public class EfcLatestMatchesBindingImpl extends EfcLatestMatchesBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots in all: 0 the root RelativeLayout, 1 the LinearLayout holding the include, 2
        // the nested binding, 3 the recycler, 4 the progress bar.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, 
            new String[] {"efc_latest_match_main"},
            new int[] {2},
            new int[] {R.layout.efc_latest_match_main});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.recycler, 3);
        sViewsWithIds.put(R.id.progress_bar, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public EfcLatestMatchesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a five-element array at the indexes given by sIncludes
        // and sViewsWithIds; the private constructor then takes each view from its slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private EfcLatestMatchesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: only the nested main-match binding is observed, as local
        // field 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (io.velbetia.gamechanger.databinding.EfcLatestMatchMainBinding) bindings[2]
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // Links the nested binding to this one as its container before the first rebind is
        // requested.
        setContainedBinding(this.mainMatch);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Resetting the tag to null drops the tag that mapBindings used to find this view, once
        // the view is held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root so a later lookup of the binding for that view finds
        // this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all flags with 0x4, so any nonzero value means a full rebind is due;
                // the nested binding is invalidated as well, because executeBindings rebinds it.
                mDirtyFlags = 0x4L;
        }
        mainMatch.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending here, since executeBindings runs
        // it.
        if (mainMatch.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the variable id of "fixture"
        if (3 == variableId) {
            setFixture((io.velbetia.gamechanger.models.match_centre.Fixture) variable);
        }
        else {
            variableSet = false;
        }
            // Returns false for any id other than 3, so a caller can tell the variable does not
            // belong to this layout.
            return variableSet;
    }

    @Override
    public void setFixture(@Nullable io.velbetia.gamechanger.models.match_centre.Fixture Fixture) {
        this.mFixture = Fixture;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layout observes with the same lifecycle owner as this one.
        mainMatch.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMainMatch((io.velbetia.gamechanger.databinding.EfcLatestMatchMainBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMainMatch(io.velbetia.gamechanger.databinding.EfcLatestMatchMainBinding MainMatch, int fieldId) {
        // 0 is the id for "all fields changed"
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the nested binding runs, so a change it raises while
            // executing sets a new bit instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(mainMatch);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
