package me.welretor.model;

/**
 * Whether an item is in the user's My Agenda, as the backend confirmed it.
 */
public class ItemFavorite {

    private final String itemId;
    private final boolean favorite;

    public ItemFavorite(String itemId, boolean favorite) {
        this.itemId = itemId;
        this.favorite = favorite;
    }

    public String getItemId() {
        return itemId;
    }

    public boolean isFavorite() {
        return favorite;
    }
}
