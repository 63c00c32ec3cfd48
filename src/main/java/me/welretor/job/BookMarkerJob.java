/*
 * A queued job that toggles favourites optimistically. onAdded runs when the job enters the queue:
 * it flips the cached state at once, and the lists refresh through the cache's notification. onRun
 * runs once the queue sees a network, sends that state, and returns as soon as the Volley request
 * is queued. A failure arrives later in the callback, not as a throwable. The callback restores
 * the cache and posts BookmarkJobErrorEvent on the default EventBus. The job itself is never
 * retried.
 */
package me.welretor.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import me.welretor.api.ServerApi;
import me.welretor.api.impl.base.ApiResponse;
import me.welretor.api.network.NetworkRequestCallBack;
import me.welretor.api.services.ResponseException;
import me.welretor.cache.UserContextCacheImpl;
import me.welretor.model.Item;
import me.welretor.model.ItemFavorite;

/**
 * Toggles an item in My Agenda at once, then sends the change to the backend once there is a
 * network. If the backend refuses it, the change is undone and a BookmarkJobErrorEvent is posted.
 */
public class BookMarkerJob extends Job {

    private static final int PRIORITY = 1;

    private final Item mItem;
    /**
     * Decided in onAdded rather than in the constructor, so it reflects the cache at the moment
     * the job is queued.
     */
    private boolean mFavorite;

    public BookMarkerJob(Item item) {
        super(new Params(PRIORITY).requireNetwork());
        mItem = item;
    }

    @Override
    public void onAdded() {
        // For example, an item not in My Agenda gives mFavorite true, and the cache reads true
        // before any request is made.
        mFavorite = !UserContextCacheImpl.getInstance().isFavorite(mItem.getId());
        UserContextCacheImpl.getInstance().setFavorite(mItem.getId(), mFavorite);
    }

    @Override
    public void onRun() throws Throwable {
        // This sends the stored mFavorite instead of flipping again, so the backend receives
        // exactly what the user already sees.
        ServerApi.setFavorite(mItem.getId(), mFavorite, new NetworkRequestCallBack<ItemFavorite>() {
            // Nothing happens on success. The cache already holds the wanted state, and the
            // server's confirmed value is not written back.
            @Override
            protected void handleResponse(ApiResponse<ItemFavorite> response) {
            }

            @Override
            protected void handleServerError(ResponseException e) {
                undo(e);
            }

            @Override
            protected void handleNoNetwork(ResponseException e) {
                undo(e);
            }
        });
    }

    private void undo(ResponseException e) {
        // This writes the opposite of mFavorite, which is the value the cache held before onAdded.
        UserContextCacheImpl.getInstance().setFavorite(mItem.getId(), !mFavorite);
        // The event is posted from the main thread, where Volley delivers errors. Subscribers get
        // the item id and the server's message through the exception.
        EventBus.getDefault().post(new BookmarkJobErrorEvent(mItem.getId(), e));
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // With false, a throwable from onRun ends the job at once instead of running it again.
        return false;
    }

    /**
     * Fields are public and final. itemId is the toggled item.
     */
    public static class BookmarkJobErrorEvent {
        public final String itemId;
        public final ResponseException responseException;

        public BookmarkJobErrorEvent(String itemId, ResponseException responseException) {
            this.itemId = itemId;
            this.responseException = responseException;
        }
    }
}
