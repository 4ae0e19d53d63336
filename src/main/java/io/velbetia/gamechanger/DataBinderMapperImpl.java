package io.velbetia.gamechanger;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.velbetia.gamechanger.databinding.EfcLatestMatchMainBinding;
import io.velbetia.gamechanger.databinding.EfcLatestMatchesBindingImpl;
import io.velbetia.gamechanger.databinding.LfcProgrammeItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run without gaps from 1 to 3, in the alphabetical order of the layout names. 0
   * is never used as an id, since the lookup reports a missing key as 0. An id's value decides
   * which lookup method must hold its case, so renumbering can move a layout from one block of 50
   * to the other.
   */
  private static final int LAYOUT_EFCLATESTMATCHMAIN = 1;

  private static final int LAYOUT_EFCLATESTMATCHES = 2;

  private static final int LAYOUT_LFCPROGRAMMEITEM = 3;

  /**
   * Maps R.layout resource ids to the internal ids above. The initial capacity of 3 equals the
   * number of entries put below; adding more still works, as the array grows.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    // Every R.layout id put here needs a matching case in one of the internalGetViewDataBinding
    // methods and a tag entry in InnerLayoutIdLookup. A layout absent from this table is simply
    // not handled by this mapper. A second put with the same key replaces the first.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.efc_latest_match_main, LAYOUT_EFCLATESTMATCHMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.efc_latest_matches, LAYOUT_EFCLATESTMATCHES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lfc_programme_item, LAYOUT_LFCPROGRAMMEITEM);
  }

  /**
   * Handles internal ids 1 to 50. Each case accepts only the exact tag string of its own layout
   * and builds that layout's binding. Any other tag for a known layout throws
   * IllegalArgumentException naming the layout and the tag received. An id outside this block
   * matches no case and yields null.
   */
  private ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_EFCLATESTMATCHMAIN: {
        // equals is called on the literal, so this compare cannot throw on a null tag;
        // getDataBinder has already rejected a null tag anyway.
        if ("layout/efc_latest_match_main_0".equals(tag)) {
          return new EfcLatestMatchMainBinding(component, view);
        }
        // Reached when the view carries a tag other than this layout's; the message includes the
        // received tag to show which one it was.
        throw new IllegalArgumentException("The tag for efc_latest_match_main is invalid. Received: " + tag);
      }
      case  LAYOUT_EFCLATESTMATCHES: {
        if ("layout/efc_latest_matches_0".equals(tag)) {
          return new EfcLatestMatchesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for efc_latest_matches is invalid. Received: " + tag);
      }
      case  LAYOUT_LFCPROGRAMMEITEM: {
        if ("layout/lfc_programme_item_0".equals(tag)) {
          return new LfcProgrammeItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for lfc_programme_item is invalid. Received: " + tag);
      }
    }
    // Only reached for an id this block has no case for.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The key is an R.layout resource id; the value is an internal id from 1 to 3, or 0 when the
    // key is absent.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // SparseIntArray.get returns 0 for a key it does not hold, which is why internal ids start at
    // 1. A result of 0 means the layout id is not one of this mapper's layouts, and the method
    // then returns null without reading the view's tag.
    if(localizedLayoutId > 0) {
      // Read once and passed down, so the null check and the case comparison see the same tag.
      final Object tag = view.getTag();
      // The tag decides which binding class gets built, so a view without one cannot be bound. It
      // fails here with a RuntimeException instead of returning null, which keeps it apart from
      // the unknown-layout case.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Internal ids are split into blocks of 50, and each block has its own lookup method, so
      // this value picks the method. Ids 1 to 50 give (id - 1) / 50 = 0 and go to
      // internalGetViewDataBinding0.
      switch((localizedLayoutId - 1) / 50) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists when
    // it is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // This mapper builds no binding from several root views. For a known layout it only requires
    // the first view to carry a tag; whatever the input, the result is null.
    if(localizedLayoutId > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same answer as an unknown tag, and never reaches the map.
    if (tag == null) {
      return 0;
    }
    // A tag not in the map gives null here and 0 is returned; the Integer is unboxed only after
    // that null check.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric binding variable id into its name using InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so an unknown id gives null rather
    // than an exception.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance of the library's base adapter mapper is created on every call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so the table is filled only when first read: Java initializes a nested
   * class on its first use, not when DataBinderMapperImpl itself is loaded.
   */
  private static class InnerBrLookup {
    /**
     * Three entries, matching the initial capacity.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // Id 0 holds "_all"; the others are the ids the build's binding classes use in setVariable.
      sKeys.put(0, "_all");
      sKeys.put(3, "fixture");
      sKeys.put(12, "programme");
    }
  }

  /**
   * Same lazy initialization as InnerBrLookup; the map is filled the first time getLayoutId looks
   * up a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * One entry per layout, 3 in all, keyed by the same tag strings the switch cases compare
     * against and mapped back to R.layout ids.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      // Each key is "layout/", the layout name and "_0". It must equal the string tested in that
      // layout's switch case, or getLayoutId and getDataBinder would disagree about which layout a
      // tag belongs to.
      sKeys.put("layout/efc_latest_match_main_0", io.velbetia.gamechanger.R.layout.efc_latest_match_main);
      sKeys.put("layout/efc_latest_matches_0", io.velbetia.gamechanger.R.layout.efc_latest_matches);
      sKeys.put("layout/lfc_programme_item_0", io.velbetia.gamechanger.R.layout.lfc_programme_item);
    }
  }
}
