/*
 * Connects a WayfindingMapFragment to its views. It stores the two booth text views in fields and
 * routes clicks on four views to the fragment's cancel and swapDestinations methods; reset clears
 * only the two fields and leaves the click listeners in place.
 */
package me.welretor.ui.map;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.welretor.R;

/**
 * Binds the two booth labels, and the clicks of the exit button, the direction bar and the start
 * label (cancel) and of the swap button (swapDestinations). Each view is required.
 */
public class WayfindingMapFragment$$ViewInjector implements ButterKnife.Injector<me.welretor.ui.map.WayfindingMapFragment> {
  public void inject(ButterKnife.Finder finder, final me.welretor.ui.map.WayfindingMapFragment target, Object source) {
    View view;
    // One listener object serves the start label, the exit button and the direction bar, so all
    // three close the screen the same way.
    DebouncingOnClickListener cancel = new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancel();
      }
    };
    view = finder.findRequiredView(source, R.id.wayfinding_map_from_booth, "field 'mFromBoothText' and method 'cancel'");
    target.mFromBoothText = (android.widget.TextView) view;
    view.setOnClickListener(cancel);
    view = finder.findRequiredView(source, R.id.wayfinding_map_to_booth, "field 'mToBoothText'");
    target.mToBoothText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.wayfinding_map_exit_button, "method 'cancel'");
    view.setOnClickListener(cancel);
    view = finder.findRequiredView(source, R.id.wayfinding_map_direction_holder, "method 'cancel'");
    view.setOnClickListener(cancel);
    view = finder.findRequiredView(source, R.id.swap_dest_button, "method 'swapDestinations'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed on as the method's argument.
        target.swapDestinations(p0);
      }
    });
  }

  public void reset(me.welretor.ui.map.WayfindingMapFragment target) {
    target.mFromBoothText = null;
    target.mToBoothText = null;
  }
}
