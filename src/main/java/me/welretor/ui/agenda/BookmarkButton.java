package me.welretor.ui.agenda;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.greenrobot.event.EventBus;

import me.welretor.R;
import me.welretor.StateManager;
import me.welretor.action.Bookmarker;
import me.welretor.activity.BaseFragmentActivity;
import me.welretor.analytics.MetricBuilder;
import me.welretor.api.services.ResponseException;
import me.welretor.cache.UserContextCacheImpl;
import me.welretor.cloudconfig.CloudConfigSetting;
import me.welretor.job.ApiJobManager;
import me.welretor.job.BookMarkerJob;
import me.welretor.model.Item;
import me.welretor.model.ItemFavorite;
import me.welretor.ui.dialog.WaitlistRemoveDialog;
import me.welretor.ui.util.UIUtils;
import me.welretor.util.CloudConfigFileManager;

import org.apache.commons.lang3.StringUtils;

/**
 * Encapsulates the functionality of an inflated bookmark_button.xml view.
 * Will handle deciding when the button should be displayed, as well as what type of bookmark functionality apply.
 */
public class BookmarkButton extends FrameLayout implements Bookmarker.BookmarkerListener {
    /**
     * Tag under which the waitlist removal dialog is added to the support fragment manager.
     */
    private final static String DIALOG_REMOVE_FROM_WAITLIST_TAG = "removeFromWaitlistDialog";

    private Context mContext;
    @InjectView(R.id.agenda_list_item_loading_button)
    ProgressBar mProgressBar;
    @InjectView(R.id.agenda_list_item_add_to_agenda_button)
    ImageButton mAddToAgendaButton;
    private Drawable mAddDrawable;
    private Drawable mAddedDrawable;
    private Item mItem;
    private boolean mShowAddToMyAgenda;
    private Bookmarker mBookmarker;

    public BookmarkButton(Context context) {
        this(context, null);
    }

    public BookmarkButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so init runs exactly once. init decides visibility before
     * setData is called, so visibility depends only on cloud config and guest mode, never on the
     * item.
     */
    public BookmarkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sets data for the button and updates its UI accordingly.
     * @param item The item this button is to be associated with.
     * @param showAddToMyAgenda Whether the button should show that the item can be added to the user's agenda, or if it should show as in the user's agenda already.
     * @param addedDrawable If set to not null, the button's added to agenda state will use this icon. If null is passed in, defaults are used.
     */
    public void setData(@NonNull final Item item, boolean showAddToMyAgenda, @Nullable Drawable addedDrawable) {
        mItem = item;
        mShowAddToMyAgenda = showAddToMyAgenda;

        setupDrawables(addedDrawable);

        updateActionView();
    }

    /**
     * EventBus delivers this on the main thread for errors from a background BookMarkerJob. Every
     * attached button receives every event, so the id check keeps the toast to the button whose
     * item failed.
     */
    public void onEventMainThread(BookMarkerJob.BookmarkJobErrorEvent bookmarkJobErrorEvent) {
        if(StringUtils.equals(mItem.getId(), bookmarkJobErrorEvent.itemId)) {
            showBookmarkErrorToast(bookmarkJobErrorEvent.responseException);
        }
    }

    /**
     * Registers this view as a listener for EventBus.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow. Buttons in list rows attach and detach
        // repeatedly, so registration must follow the window, not the constructor.
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters this view from EventBus.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // mBookmarker exists only after a waitlist click, so it can still be null here.
        if(mBookmarker != null) {
            mBookmarker.removeListener();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBookmarkLocalCacheSuccess() {
        // no-op
    }

    /**
     * Will remove the network error frame if one is currently being displayed. Everything else done by {@link #updateActionView()}.
     */
    @Override
    public void onBookmarkNetworkSuccess(ItemFavorite itemFavorite) {
        // Success and network error both stop listening, because a Bookmarker is created fresh for
        // each click.
        hideNetworkErrorFrame();
        updateActionView();
        mBookmarker.removeListener();
    }

    @Override
    public void onBookmarkNetworkError(ResponseException error) {
        hideNetworkErrorFrame();
        updateActionView();
        showBookmarkErrorToast(error);
        mBookmarker.removeListener();
    }

    /**
     * Will show the network error frame. Everything else done by {@link #updateActionView()}.
     */
    @Override
    public void onBookmarkNoNetworkError(ResponseException error) {
        // Unlike the other two outcomes, the listener stays attached here.
        updateActionView();
        showNetworkErrorFrame();
    }

    /**
     * Hides the network error frame. If hiding isn't possible (ie. host activity isn't a {@link BaseFragmentActivity}, this is a no-op.
     */
    private void hideNetworkErrorFrame() {
        if(mContext instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) mContext).hideNetworkErrorFrame();
        }
    }

    /**
     * Shows the network error frame. If it can't be shown (ie. host activity isn't a {@link BaseFragmentActivity}, this is a no-op.
     */
    private void showNetworkErrorFrame() {
        if(mContext instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) mContext).showNetworkErrorFrame();
        }
    }

    /**
     * Displays a bookmark error as Toast if possible.
     * @param responseException The exception to display as a Toast.
     */
    private void showBookmarkErrorToast(ResponseException responseException) {
        // The toast appears only when there is a context, an exception and a non-blank message.
        // Otherwise the error is dropped without feedback.
        if(mContext != null && responseException != null && StringUtils.isNotBlank(responseException.getMessage())) {
            Toast.makeText(mContext, responseException.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void init(Context context) {
        mContext = context;
        View view = inflate(context, R.layout.bookmark_button, this);
        ButterKnife.inject(view);

        // A hidden button never gets a click listener, so it can never start a bookmark.
        if(shouldButtonBeVisible()) {
            mAddToAgendaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that arrive before setData has supplied an item do nothing.
                    if(mItem != null) {
                        // The waitlist path sends the request now and shows the spinner until the
                        // result arrives. The other path only queues a background job, and a
                        // failure comes back through BookmarkJobErrorEvent.
                        if(isWaitlistEnabled()) {
                            bookmarkOnlineForWaitlist();
                        } else {
                            bookmarkOffline();
                        }
                        trackBookmarkAction(mItem.getId());
                    }
                }
            });
        } else {
            setVisibility(GONE);
        }
    }

    private void setupDrawables(@Nullable Drawable addedDrawable) {
        int primaryColor = UIUtils.getPrimaryColor(mContext);
        mAddDrawable = UIUtils.colorImageDrawablesAndMutate(R.drawable.add_to_agenda, mContext, primaryColor);

        // A caller-supplied icon is used as given and is not tinted with the primary colour.
        if(addedDrawable != null) {
            mAddedDrawable = addedDrawable;
        } else {
            mAddedDrawable = UIUtils.colorImageDrawablesAndMutate(R.drawable.added_to_agenda, mContext, primaryColor);
        }
    }

    /**
     * Updates to make sure viewable items are in the proper state to reflect the underlying data.
     */
    private void updateActionView() {
        // Clears any spinner set by setLoadingState(true) before the icon is refreshed.
        setLoadingState(false);
        updateAddToAgendaIcon();
    }

    private void setLoadingState(boolean loading) {
        mProgressBar.setVisibility(loading ? VISIBLE : GONE);
        mAddToAgendaButton.setVisibility(loading ? GONE : VISIBLE);
    }

    private void updateAddToAgendaIcon() {
        boolean isFavorite = UserContextCacheImpl.getInstance().isFavorite(mItem.getId());
        if(mAddToAgendaButton != null && mContext != null) {
            // The add icon shows only when the item is not a favourite and the caller asked for
            // the add state. With showAddToMyAgenda false, the added icon always shows.
            boolean showAdd = !isFavorite && mShowAddToMyAgenda;
            if(showAdd) {
                mAddToAgendaButton.setImageDrawable(mAddDrawable);
            } else {
                mAddToAgendaButton.setImageDrawable(mAddedDrawable);
            }
        }
    }

    private void bookmarkOffline() {
        ApiJobManager.getInstance(mContext).addJobInBackground(new BookMarkerJob(mItem));
    }

    private void bookmarkOnlineForWaitlist() {
        mBookmarker = new Bookmarker(mItem, mItem.getId());
        mBookmarker.addListener(this);

        boolean isFavorite = UserContextCacheImpl.getInstance().isFavorite(mItem.getId());
        // Removing an item that is already a favourite needs confirmation in a dialog. Adding one
        // sends the request at once.
        if(isFavorite) {
            showRemoveFromWaitlistDialog(mBookmarker);
        } else {
            setLoadingState(true);
            mBookmarker.executeNetworkRequest();
        }
    }

    private void showRemoveFromWaitlistDialog(@NonNull final Bookmarker bookmarker) {
        WaitlistRemoveDialog newFragment = WaitlistRemoveDialog.newInstance(mItem.getId());
        newFragment.setWaitlistRemoveDialogListener(new WaitlistRemoveDialog.WaitlistRemoveDialogListener() {
            @Override
            public void onRemoveItemClicked() {
                setLoadingState(true);
                bookmarker.executeNetworkRequest();
            }
        });
        // The cast requires the host context to be a FragmentActivity.
        newFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), DIALOG_REMOVE_FROM_WAITLIST_TAG);
    }

    private boolean isWaitlistEnabled() {
        // Waitlist handling is off when the setting is absent.
        return CloudConfigFileManager.isSettingEnabled(mContext, CloudConfigSetting.WAITLIST_ENABLED, false);
    }

    /**
     * @return True if My Agenda is enabled in cloud config, the user is not in guest mode, AND not using agenda for my agenda.
     */
    private boolean shouldButtonBeVisible() {
        // My Agenda counts as off when its setting is absent. Guest mode, or using the agenda as
        // My Agenda, also hides the button.
        return CloudConfigFileManager.isSettingEnabled(mContext, CloudConfigSetting.ENABLE_MY_AGENDA, false) &&
                !StateManager.isGuestMode(mContext) &&
                !CloudConfigFileManager.isSettingEnabled(mContext, CloudConfigSetting.USE_AGENDA_FOR_MYAGENDA);
    }

    private void trackBookmarkAction(@NonNull String itemId) {
        MetricBuilder metricBuilder = MetricBuilder
                .create()
                .setMetricType("action")
                .setIdentifier("bookmarkButton")
                .addMetadata("View", "list")
                .addMetadata("ItemId", itemId)
                .addMetadata("Type", "item")
                .addMetadata("ToggledTo", UserContextCacheImpl.getInstance().isFavorite(itemId) ? "off" : "on");

        // -1 means no algorithm id, and then the key is left out of the metric.
        if(mItem.getAlgorithmId() != -1) {
            metricBuilder.addMetadata("AlgorithmId", mItem.getAlgorithmId());
        }

        if(StringUtils.isNotEmpty(mItem.getHeaderId())) {
            metricBuilder.addMetadata("HeaderId", mItem.getHeaderId());
        }

        metricBuilder.track();
    }
}
