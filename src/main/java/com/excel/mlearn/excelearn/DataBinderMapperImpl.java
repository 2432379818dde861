/*
 * Maps layout resource ids to data-binding classes and back. A static table turns each of two
 * layout ids into a small local index. getDataBinder uses that index to check the root view's tag
 * and build the matching binding. getLayoutId goes the other way, from tag string to resource id.
 * collectDependencies adds the base adapters mapper so that layouts this class does not know can
 * still be resolved through it, and convertBrIdToString names the binding variable ids.
 */
package com.excel.mlearn.excelearn;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.CardDetailsBindingImpl;
import app.ui.binding.ListFragmentBindingImpl;

import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps two layout resources to their binding classes. The root view of each layout must carry the
 * exact tag checked in getDataBinder.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean "layout not handled here".
   */
  private static final int LAYOUT_FRAGMENTPROGRAMPOINTSDETAILS = 1;

  private static final int LAYOUT_PROGRAMPOINTSDETAILSITEM = 2;

  /**
   * Keyed by R.layout id with the local index as value; sized for exactly the two entries put in
   * the static block.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_program_points_details, LAYOUT_FRAGMENTPROGRAMPOINTSDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.program_points_details_item, LAYOUT_PROGRAMPOINTSDETAILSITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layoutId looks up as 0, skips the tag check entirely and falls through to return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout, a missing tag is an error rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTPROGRAMPOINTSDETAILS: {
          // For example, the fragment_program_points_details layout with tag
          // "layout/fragment_program_points_details_0" yields a ListFragmentBindingImpl; any other
          // tag on that layout throws.
          if("layout/fragment_program_points_details_0".equals(tag)) {
            return new ListFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_program_points_details is invalid. Received: " + tag);
        }
        case  LAYOUT_PROGRAMPOINTSDETAILSITEM: {
          // The item layout pairs with CardDetailsBindingImpl under the same rule: exact tag match
          // or IllegalArgumentException.
          if("layout/program_points_details_item_0".equals(tag)) {
            return new CardDetailsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for program_points_details_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; even a known layout with a valid tag ends in null,
      // since no binding here is built from several root views.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Tags look like "layout/<name>_0"; only the two layouts above are known here.
    if (tag == null) {
      return 0;
    }
    if ("layout/fragment_program_points_details_0".equals(tag)) {
      return R.layout.fragment_program_points_details;
    }
    if ("layout/program_points_details_item_0".equals(tag)) {
      return R.layout.program_points_details_item;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The variable ids the bindings accept: 1 adapter, 2 program, 3 titleVisible, 4 iconVisible.
    switch (localId) {
      case 0: return "_all";
      case 1: return "adapter";
      case 2: return "program";
      case 3: return "titleVisible";
      case 4: return "iconVisible";
      // Ids outside 0 to 4 have no name and give null.
      default: return null;
    }
  }
}
