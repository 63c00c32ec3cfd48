/*
 * Looks up the views of a pending-invite row by id in the source view and stores them in a
 * RowHolder, and reset sets every one of those fields back to null. The meeting and cancel buttons
 * are kept as plain views, so a view of any type with those ids fits, while the other fields are
 * cast to their declared types.
 */
package me.welretor.ui.meetings;

import android.view.View;

import butterknife.ButterKnife;

import me.welretor.R;

/**
 * Binds the eight fields of PendingInviteAdapter.RowHolder; each view is required.
 */
public class PendingInviteAdapter$RowHolder$$ViewInjector implements ButterKnife.Injector<me.welretor.ui.meetings.PendingInviteAdapter.RowHolder> {
  public void inject(ButterKnife.Finder finder, me.welretor.ui.meetings.PendingInviteAdapter.RowHolder target, Object source) {
    View view;
    // Each lookup is required, so a row layout missing any of these ids fails when the row is
    // bound, and the text names the missing field.
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.company, "field 'mCompany'");
    target.mCompany = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.user_image, "field 'personView'");
    target.personView = (me.welretor.views.CircularPersonView) view;
    view = finder.findRequiredView(source, R.id.message, "field 'mMessage'");
    target.mMessage = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.location, "field 'mLocation'");
    target.mLocation = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.meeting_button, "field 'mMeetingButton'");
    target.mMeetingButton = view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancelButton'");
    target.mCancelButton = view;
  }

  public void reset(me.welretor.ui.meetings.PendingInviteAdapter.RowHolder target) {
    target.mName = null;
    target.mTitle = null;
    target.mCompany = null;
    target.personView = null;
    target.mMessage = null;
    target.mLocation = null;
    target.mMeetingButton = null;
    target.mCancelButton = null;
  }
}
