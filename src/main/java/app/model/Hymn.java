/*
 * Mutable data holder for one hymn: its id, old and new numbers, favorite flag, title, lyrics and
 * song URL, each read and written through plain getters and setters.
 */
package app.model;

public class Hymn {

    private int id, oldNumber, newNumber, favorite;
    private String title, lyrics, songUrl;

    public int getId() { return id; }
    
    /**
     * Favorite is an int flag, and HymnAdapter shows the gold star only when it is exactly 1.
     */
    public int getFavorite() { return favorite; }

    public int getNewNumber() { return newNumber; }

    public int getOldNumber() { return oldNumber; }

    public String getSongUrl() { return songUrl; }

    public String getLyrics() { return lyrics; }

    public String getTitle() { return title; }

    public void setId(int id) {
        this.id = id;
    }

    public void setFavorite(int favorite) { this.favorite = favorite; }

    public void setNewNumber(int newNumber) { this.newNumber = newNumber; }

    public void setOldNumber(int oldNumber) { this.oldNumber = oldNumber; }

    public void setSongUrl(String songUrl) { this.songUrl = songUrl; }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public void setFavoriteId(int favoriteId) {}

    public void setTitle(String title) {
        this.title = title;
    }

}
