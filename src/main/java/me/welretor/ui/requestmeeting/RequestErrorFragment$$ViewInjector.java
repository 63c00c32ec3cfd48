/*
 * Binds the four view fields of RequestErrorFragment to views found by id in the given source, and
 * clears them again on reset. findRequiredView fails with the quoted field description when an id
 * is absent, and each result is cast to the field's widget type.
 */
package me.welretor.ui.requestmeeting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.welretor.R;

public class RequestErrorFragment$$ViewInjector implements ButterKnife.Injector<me.welretor.ui.requestmeeting.RequestErrorFragment> {
  public void inject(ButterKnife.Finder finder, me.welretor.ui.requestmeeting.RequestErrorFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.messageTitle, "field 'messageTitle'");
    target.messageTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = (TextView) view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.new_time, "field 'mNewTime'");
    target.mNewTime = (TextView) view;
  }

  /**
   * Nulling the fields releases the fragment's references to those views.
   */
  public void reset(me.welretor.ui.requestmeeting.RequestErrorFragment target) {
    target.messageTitle = null;
    target.message = null;
    target.mIcon = null;
    target.mNewTime = null;
  }
}
