package app.zalrilin.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.Hymn;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides access to hymn data stored in the local SQLite database.
 */
public class HymnRepository {
    private Context context;
    private SQLiteDatabase database;
    /**
     * One list shared by every query method. Each call clears and refills it, so a list returned
     * earlier changes on the next call.
     */
    private List<Hymn> hymns = new ArrayList<>();
    private HymnDatabaseHelper dbHelper;

    public HymnRepository(Context context) {
        this.context = context;
        this.dbHelper = new HymnDatabaseHelper(this.context);
    }

    /**
     * Removes a hymn from favorites.
     *
     * @param hymnId Identifier of the hymn to remove.
     * @return Number of deleted rows.
     */
    public int removeFavorite(int hymnId) {
        database = dbHelper.getWritableDatabase();
        // hymnId is an int, so the concatenated clause holds only digits. Deletes every row for
        // that hymn and returns 0 when it was not a favorite.
        int rowsAffected = database.delete("hymn_fav", "hymnid=" + hymnId, null);
        database.close();

        return  rowsAffected;
    }

    /**
     * Reads favorite hymns, up to 50.
     *
     * @return List of favorite hymns.
     */
    public List<Hymn> getFavorites() {
        hymns.clear();
        database = dbHelper.getReadableDatabase();
        // The inner join keeps only favorited hymns, with no ORDER BY and a cap of 50. Column 6 is
        // hymnid and column 7 is hymnFavId.
        Cursor cursor = database.rawQuery("SELECT zalrilin.*, hymn_fav.hymnid, hymn_fav.id as hymnFavId FROM zalrilin INNER JOIN hymn_fav ON zalrilin._id=hymn_fav.hymnid LIMIT 50", null);
        while(cursor.moveToNext()) {
            Hymn hymn = new Hymn();
            hymn.setId(cursor.getInt(0));
            hymn.setTitle(cursor.getString(1));
            hymn.setOldNumber(cursor.getInt(2));
            hymn.setNewNumber(cursor.getInt(3));
            // Se eliminan los saltos de línea y el primer carácter del campo.
            hymn.setLyrics(cursor.getString(4).replace("\n", "").substring(1));
            hymn.setSongUrl(cursor.getString(5));
            // Any nonzero hymnid becomes 1. A NULL from the LEFT JOIN reads as 0, so the hymn is
            // not a favorite.
            hymn.setFavorite(cursor.getInt(6) != 0 ? 1 : 0);
            // The favorite id is the hymn_fav row id.
            hymn.setFavoriteId(cursor.getInt(7));
            hymns.add(hymn);
        }

        cursor.close();
        database.close();

        return hymns;
    }

    /**
     * Searches favorite hymns by a text term.
     *
     * @param searchTerm Value to search in hymn fields.
     * @return Matching favorite hymns.
     */
    public List<Hymn> searchFavorites(String searchTerm) {
        hymns.clear();
        database = dbHelper.getReadableDatabase();
        // The LIKE runs over the fields joined into one string. Title "Gloria", old 12 and new 15
        // give "Gloria1215", so the term "a12" matches. A NULL in any joined column makes the
        // whole string NULL, so that row never matches.
        Cursor cursor = database.rawQuery("SELECT zalrilin.*, hymn_fav.hymnid, hymn_fav.id as hymnFavId FROM zalrilin INNER JOIN hymn_fav ON zalrilin._id=hymn_fav.hymnid WHERE zalrilin.title || zalrilin.old_hymn || zalrilin.new_hymn || zalrilin.hymn LIKE ? ORDER BY zalrilin.old_hymn LIMIT 50", new String[]{"%" + searchTerm + "%"});
        while(cursor.moveToNext()) {
            Hymn hymn = new Hymn();
            hymn.setId(cursor.getInt(0));
            hymn.setTitle(cursor.getString(1));
            hymn.setOldNumber(cursor.getInt(2));
            hymn.setNewNumber(cursor.getInt(3));
            // Se eliminan los saltos de línea y el primer carácter del campo.
            hymn.setLyrics(cursor.getString(4).replace("\n", "").substring(1));
            hymn.setSongUrl(cursor.getString(5));
            hymn.setFavorite(cursor.getInt(6) != 0 ? 1 : 0);
            hymn.setFavoriteId(cursor.getInt(7));
            hymns.add(hymn);
        }

        cursor.close();
        database.close();

        return  hymns;
    }

    /**
     * Reads all hymns with an optional favorite marker.
     *
     * @return List of hymns.
     */
    public List<Hymn> getAllHymns() {
        hymns.clear();
        database = dbHelper.getReadableDatabase();
        // The LEFT JOIN keeps every hymn, with no cap. A hymn with two favorite rows appears
        // twice. Only columns 0 to 6 exist, so the song URL and favorite id are not set.
        Cursor cursor = database.rawQuery("SELECT zalrilin.*, hymn_fav.hymnid FROM zalrilin LEFT JOIN hymn_fav ON zalrilin._id=hymn_fav.hymnid", null);
        while(cursor.moveToNext()) {
            Hymn hymn = new Hymn();
            hymn.setId(cursor.getInt(0));
            hymn.setTitle(cursor.getString(1));
            hymn.setOldNumber(cursor.getInt(2));
            hymn.setNewNumber(cursor.getInt(3));
            // Se eliminan los saltos de línea y el primer carácter del campo.
            hymn.setLyrics(cursor.getString(4).replace("\n", "").substring(1));
            hymn.setFavorite(cursor.getInt(6) != 0 ? 1 : 0);
            hymns.add(hymn);
        }

        cursor.close();
        database.close();

        return  hymns;
    }

    /**
     * Reads a hymn by its primary identifier.
     *
     * @param hymnId Hymn primary key as text.
     * @return Matching hymn or an empty hymn when none exists.
     */
    public Hymn getHymnById(String hymnId) {
        Hymn hymn = new Hymn();
        database = dbHelper.getReadableDatabase();
        // When no row matches, a Hymn with default field values is returned. Lyrics are kept as
        // stored, unlike in the list queries.
        Cursor cursor = database.rawQuery("SELECT zalrilin.*, hymn_fav.hymnid, hymn_fav.id as hymnFavId FROM zalrilin LEFT JOIN hymn_fav ON zalrilin._id=hymn_fav.hymnid WHERE zalrilin._id=? LIMIT 50", new String[]{hymnId});
        if(cursor.moveToNext()) {
            hymn.setId(cursor.getInt(0));
            hymn.setTitle(cursor.getString(1));
            hymn.setOldNumber(cursor.getInt(2));
            hymn.setNewNumber(cursor.getInt(3));
            hymn.setLyrics(cursor.getString(4));
            hymn.setSongUrl(cursor.getString(5));
            hymn.setFavorite(cursor.getInt(6) != 0 ? 1 : 0);
            hymn.setFavoriteId(cursor.getInt(7));
        }

        cursor.close();
        database.close();

        return hymn;
    }

    /**
     * Searches all hymns by a text term.
     *
     * @param searchTerm Value to search in hymn fields.
     * @return Matching hymns.
     */
    public List<Hymn> searchAllHymns(String searchTerm) {
        hymns.clear();
        database = dbHelper.getReadableDatabase();
        // Same concatenated LIKE as searchFavorites, across all hymns, ordered by old number and
        // capped at 50.
        Cursor cursor = database.rawQuery("SELECT zalrilin.*, hymn_fav.hymnid FROM zalrilin LEFT JOIN hymn_fav ON zalrilin._id=hymn_fav.hymnid WHERE zalrilin.title || zalrilin.old_hymn || zalrilin.new_hymn || zalrilin.hymn LIKE ?  ORDER BY zalrilin.old_hymn LIMIT 50", new String[]{"%" + searchTerm + "%"});
        while(cursor.moveToNext()) {
            Hymn hymn = new Hymn();
            hymn.setId(cursor.getInt(0));
            hymn.setTitle(cursor.getString(1));
            hymn.setOldNumber(cursor.getInt(2));
            hymn.setNewNumber(cursor.getInt(3));
            // Se eliminan los saltos de línea y el primer carácter del campo.
            hymn.setLyrics(cursor.getString(4).replace("\n", "").substring(1));
            hymn.setFavorite(cursor.getInt(6) != 0 ? 1 : 0);
            hymns.add(hymn);
        }

        cursor.close();
        database.close();

        return  hymns;
    }

    /**
     * Adds a hymn to favorites.
     *
     * @param hymnId Identifier of the hymn to store.
     * @return Inserted row id or {@code -1} on failure.
     */
    public long addFavorite(int hymnId) {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("hymnid", hymnId);
        // hymnid has no unique constraint, so adding the same hymn twice stores two rows.
        long rowId = database.insert("hymn_fav", null, values);
        database.close();

        return  rowId;
    }
}
