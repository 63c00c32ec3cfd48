/*
 * Binds the fragment's two RecyclerView fields to the views found by id in the given source, with
 * findRequiredView failing if either is absent, and reset clears both fields again.
 */
package me.welretor.ui.meetings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import me.welretor.R;

public class MeetingListFragment$$ViewInjector implements ButterKnife.Injector<MeetingListFragment> {
  public void inject(ButterKnife.Finder finder, MeetingListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pendingInvites, "field 'pendingInvites'");
    target.pendingInvites = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.scheduledMeetings, "field 'scheduledMeetings'");
    target.scheduledMeetings = (RecyclerView) view;
  }

  public void reset(MeetingListFragment target) {
    target.pendingInvites = null;
    target.scheduledMeetings = null;
  }
}
