package app.model;

/**
 * Data holder for one hymn. favorite is an int flag, and HymnAdapter treats only 1 as a favorite.
 */
public class Hymn {

    private int id, oldNumber, newNumber, favorite, slot;
    private String title, lyrics, author;

    public int getId() { return id; }
    
    public int getFavorite() { return favorite; }

    public int getNewNumber() { return newNumber; }

    public int getOldNumber() { return oldNumber; }

    public String getAuthor() { return author; }

    public String getLyrics() { return lyrics; }

    public String getTitle() { return title; }

    public void setId(int id) {
        this.id = id;
    }

    public void setFavorite(int favorite) { this.favorite = favorite; }

    public void setNewNumber(int newNumber) { this.newNumber = newNumber; }

    public void setOldNumber(int oldNumber) { this.oldNumber = oldNumber; }

    public void setAuthor(String author) { this.author = author; }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public void setSlot(int slot) { this.slot = slot; }

    public void setTitle(String title) {
        this.title = title;
    }

}
