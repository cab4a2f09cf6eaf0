/*
 * Builds data-binding objects for two layouts, keyed by a layout id. `layoutIds` turns a raw
 * layout id into local case 1 or 2. For either case, `b` checks that the root view carries the
 * expected "layout/..._0" tag and collects the layout's views into an array. It then builds the
 * binding from typed casts of that array, sets its dirty flags, stores it on the root view under a
 * fixed tag key and calls `d()`. `c` handles arrays of root views; for a known layout it only
 * checks the first view's tag and returns null. `a` supplies one further mapper.
 */
package com.dalladex.blendme;

import databinding.DataBinderMapper;
import databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;

import bindings.ActivityBlendPhotoCanvasBindingImpl;
import bindings.ActivitySubscriptionBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * `SparseIntArray.get` returns 0 for a key that was never put, so any layout id other than these
   * two maps to 0 and is rejected by the `> 0` tests in `b` and `c`.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(2131492893, 1);
    layoutIds.put(2131492902, 2);
  }

  @Override
  public final List<DataBinderMapper> a() {
    // The returned list always holds exactly one mapper: a new instance of the androidx
    // base-adapters mapper.
    ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(1);
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return mappers;
  }

  @Override
  public final ViewDataBinding b(View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Ids missing from `layoutIds` skip the whole block and fall through to the null return at the
    // end.
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      // A known layout whose root view has no plain tag fails here, before the tag string is
      // compared.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only this exact tag string is accepted; any other non-null tag reaches the
          // `IllegalArgumentException` below, which reports the tag it received.
          if ("layout/activity_blend_photo_canvas_0".equals(tag)) {
            SparseIntArray viewsWithIds = ActivityBlendPhotoCanvasBindingImpl.sViewsWithIds;
            // 64 slots cover every index read below; the highest is 62, and slot 0 is read for the
            // `setTag(null)` call.
            Object[] boundViews = new Object[64];
            // Collect the tagged views of the layout
            ViewDataBinding.c(view, boundViews, viewsWithIds, true);
            // Each argument is one array slot cast to the type at that parameter position, so the
            // slot indexes and casts must follow the constructor's parameter order. A slot holding
            // another view type throws `ClassCastException`; an unfilled slot passes null.
            ActivityBlendPhotoCanvasBindingImpl binding = new ActivityBlendPhotoCanvasBindingImpl(view,
                (RecyclerView) boundViews[19], (RecyclerView) boundViews[14], (ImageButton) boundViews[53],
                (RecyclerView) boundViews[23], (ImageButton) boundViews[13], (ImageButton) boundViews[31],
                (ImageButton) boundViews[2], (RelativeLayout) boundViews[55], (ImageView) boundViews[9],
                (ImageView) boundViews[18], (ImageButton) boundViews[6], (ImageView) boundViews[16],
                (LinearLayout) boundViews[15], (LinearLayout) boundViews[1], (TextView) boundViews[61],
                (RelativeLayout) boundViews[8], (RelativeLayout) boundViews[10], (RelativeLayout) boundViews[56],
                (RelativeLayout) boundViews[50], (RelativeLayout) boundViews[24], (RelativeLayout) boundViews[62],
                (RelativeLayout) boundViews[43], (ImageButton) boundViews[29], (ImageButton) boundViews[25],
                (ImageButton) boundViews[4], (SeekBar) boundViews[42], (SeekBar) boundViews[39],
                (SeekBar) boundViews[35], (SeekBar) boundViews[22], (ImageButton) boundViews[27],
                (TextView) boundViews[52], (TextView) boundViews[3], (TextView) boundViews[30],
                (TextView) boundViews[5], (TextView) boundViews[28], (TextView) boundViews[12],
                (RelativeLayout) boundViews[11], (TextView) boundViews[60]);
            // `-1L` sets every flag bit right after construction. After the tags are updated, the
            // flags are set to `1L` under the binding's lock, before `d()` runs.
            binding.mDirtyFlags = -1L;
            ((RelativeLayout) boundViews[0]).setTag(null);
            // Attach the binding to its root view
            view.setTag(2131296673, binding);
            // The write happens while holding the binding's own monitor, so it is ordered against
            // other code that synchronizes on the same binding.
            synchronized (binding) {
              binding.mDirtyFlags = 1L;
            }
            binding.d();
            return binding;
          }
          throw new IllegalArgumentException("The tag for activity_blend_photo_canvas is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_subscription_0".equals(tag)) {
            SparseIntArray viewsWithIds = ActivitySubscriptionBindingImpl.sViewsWithIds;
            // 20 slots cover the indexes 0 to 19 used in the constructor call.
            Object[] boundViews = new Object[20];
            // Collect the tagged views of the layout
            ViewDataBinding.c(view, boundViews, viewsWithIds, true);
            ActivitySubscriptionBindingImpl binding = new ActivitySubscriptionBindingImpl(view,
                (TextView) boundViews[17], (ImageButton) boundViews[1], (RelativeLayout) boundViews[0],
                (TextView) boundViews[12], (RelativeLayout) boundViews[10], (ShimmerLayout) boundViews[16],
                (ShimmerLayout) boundViews[11], (ShimmerLayout) boundViews[8], (ShimmerLayout) boundViews[14],
                (TextView) boundViews[19], (ViewFlipper) boundViews[3], (TextView) boundViews[9],
                (RelativeLayout) boundViews[7], (TextView) boundViews[15], (RelativeLayout) boundViews[13]);
            binding.mDirtyFlags = -1L;
            // The plain tag cleared here is that of the binding's `rootLayout` field, not of
            // `view` itself.
            binding.rootLayout.setTag(null);
            // Attach the binding to its root view
            view.setTag(2131296673, binding);
            synchronized (binding) {
              binding.mDirtyFlags = 1L;
            }
            binding.d();
            return binding;
          }
          throw new IllegalArgumentException("The tag for activity_subscription is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unknown layout ids, and for a positive id without a matching case.
    return null;
  }

  @Override
  public final ViewDataBinding c(View[] views, int layoutId) {
    // An empty array returns null before any lookup, so `views[0]` is never read out of range.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // For a known layout this only insists that the first view has a tag; no binding is built, so
    // every non-throwing path returns null.
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
