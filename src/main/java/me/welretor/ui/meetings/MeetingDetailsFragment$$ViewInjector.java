/*
 * Binds ten views of the meeting details layout to the fields of MeetingDetailsFragment, casting
 * each to the field's type, and sets every one of them back to null on reset.
 */
package me.welretor.ui.meetings;

import android.view.View;

import butterknife.ButterKnife;

import me.welretor.R;

public class MeetingDetailsFragment$$ViewInjector implements ButterKnife.Injector<me.welretor.ui.meetings.MeetingDetailsFragment> {
  public void inject(ButterKnife.Finder finder, me.welretor.ui.meetings.MeetingDetailsFragment target, Object source) {
    View view;
    // Each lookup fails if its id is missing from the layout, and the quoted text names the field
    // in that error. The casts fail if the view in the layout has another type.
    view = finder.findRequiredView(source, R.id.meeting_person, "field 'mMeetingPerson'");
    target.mMeetingPerson = (me.welretor.views.CircularPersonView) view;
    view = finder.findRequiredView(source, R.id.current_user, "field 'mCurrentUser'");
    target.mCurrentUser = (me.welretor.views.CircularPersonView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.company, "field 'mCompany'");
    target.mCompany = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.message, "field 'mMessage'");
    target.mMessage = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.location, "field 'mLocation'");
    target.mLocation = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.meeting_time, "field 'mMeetingTime'");
    target.mMeetingTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.meeting_button, "field 'mMeetingButton'");
    // No cast is needed here, because the field is a plain View.
    target.mMeetingButton = view;
    view = finder.findRequiredView(source, R.id.confirm_meeting_time, "field 'mConfirmMeetingTime'");
    target.mConfirmMeetingTime = (android.widget.TextView) view;
  }

  public void reset(me.welretor.ui.meetings.MeetingDetailsFragment target) {
    target.mMeetingPerson = null;
    target.mCurrentUser = null;
    target.mName = null;
    target.mTitle = null;
    target.mCompany = null;
    target.mMessage = null;
    target.mLocation = null;
    target.mMeetingTime = null;
    target.mMeetingButton = null;
    target.mConfirmMeetingTime = null;
  }
}
