package cvu.development.kiss.UI.ActivityMain.Search;

/**
 * Told when a favorite is removed
 */
public interface FavoritesRemoverListener {

    /**
     * id is the profile id of the removed member.
     */
    void removeFavorite(String id);
}
