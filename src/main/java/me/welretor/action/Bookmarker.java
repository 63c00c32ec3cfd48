/*
 * Toggles an item's favourite state through the backend and only then changes the device.
 * executeNetworkRequest asks ServerApi.setFavorite for the opposite of what UserContextCacheImpl
 * holds now. On success it stores the state the backend answered and calls the listener twice:
 * cache, then network. Failures come through NetworkRequestCallBack's split into server error and
 * no connection, and they leave the cache as it was. One listener slot is kept, and addListener
 * replaces any earlier listener.
 */
package me.welretor.action;

import me.welretor.api.ServerApi;
import me.welretor.api.impl.base.ApiResponse;
import me.welretor.api.network.NetworkRequestCallBack;
import me.welretor.api.services.ResponseException;
import me.welretor.cache.UserContextCacheImpl;
import me.welretor.model.Item;
import me.welretor.model.ItemFavorite;

/**
 * Toggles an item in My Agenda online: the backend first, then the local cache. The listener hears
 * the outcome; none is told once it is removed.
 */
public class Bookmarker {

    /**
     * Of these callbacks, only the two error ones receive the exception, and only one error
     * callback fires per request.
     */
    public interface BookmarkerListener {
        void onBookmarkLocalCacheSuccess();

        void onBookmarkNetworkSuccess(ItemFavorite itemFavorite);

        void onBookmarkNetworkError(ResponseException error);

        void onBookmarkNoNetworkError(ResponseException error);
    }

    private final String mItemId;
    private BookmarkerListener mListener;

    public Bookmarker(Item item, String itemId) {
        mItemId = itemId;
    }

    public void addListener(BookmarkerListener listener) {
        mListener = listener;
    }

    public void removeListener() {
        mListener = null;
    }

    /**
     * The wanted state is read from the cache when this is called, and the cache changes only in
     * handleResponse, so a second call made before the first answer requests the same state again.
     */
    public void executeNetworkRequest() {
        ServerApi.setFavorite(mItemId, !UserContextCacheImpl.getInstance().isFavorite(mItemId), new NetworkRequestCallBack<ItemFavorite>() {
            @Override
            protected void handleResponse(ApiResponse<ItemFavorite> response) {
                // This stores the backend's answer, not the requested value, so if the server
                // reports a different state the cache follows the server.
                UserContextCacheImpl.getInstance().setFavorite(mItemId, response.getValue().isFavorite());
                // The cache is updated even when removeListener ran while the request was in
                // flight; only the notifications are dropped.
                if (mListener != null) {
                    mListener.onBookmarkLocalCacheSuccess();
                    mListener.onBookmarkNetworkSuccess(response.getValue());
                }
            }

            @Override
            protected void handleServerError(ResponseException e) {
                if (mListener != null) {
                    mListener.onBookmarkNetworkError(e);
                }
            }

            @Override
            protected void handleNoNetwork(ResponseException e) {
                if (mListener != null) {
                    mListener.onBookmarkNoNetworkError(e);
                }
            }
        });
    }
}
