/*
 * Looks up the progress bar and the add-to-agenda image button of a BookmarkButton in a source
 * view and stores them in its fields. reset clears both fields, so the button no longer holds
 * those views.
 */
package me.welretor.ui.agenda;

import android.view.View;

import butterknife.ButterKnife;

import me.welretor.R;

/**
 * Binds the spinner and the image button of bookmark_button; both are required.
 */
public class BookmarkButton$$ViewInjector implements ButterKnife.Injector<me.welretor.ui.agenda.BookmarkButton> {
  public void inject(ButterKnife.Finder finder, me.welretor.ui.agenda.BookmarkButton target, Object source) {
    View view;
    // The text names the field in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.agenda_list_item_loading_button, "field 'mProgressBar'");
    target.mProgressBar = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.agenda_list_item_add_to_agenda_button, "field 'mAddToAgendaButton'");
    target.mAddToAgendaButton = (android.widget.ImageButton) view;
  }

  public void reset(me.welretor.ui.agenda.BookmarkButton target) {
    target.mProgressBar = null;
    target.mAddToAgendaButton = null;
  }
}
