/*
 * Binds one view from an inflated layout to the MeetingDeclineFragment text field and clears it
 * again on reset.
 */
package me.welretor.ui.meetings;

import android.view.View;

import butterknife.ButterKnife;

import me.welretor.R;

public class MeetingDeclineFragment$$ViewInjector implements ButterKnife.Injector<me.welretor.ui.meetings.MeetingDeclineFragment> {
  public void inject(ButterKnife.Finder finder, me.welretor.ui.meetings.MeetingDeclineFragment target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks R.id.description. The quoted text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = (android.widget.TextView) view;
  }

  public void reset(me.welretor.ui.meetings.MeetingDeclineFragment target) {
    target.mDescription = null;
  }
}
