package app.zalrilin.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.download.AppHelper;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the local hymn database creation, upgrades, and imports.
 */
public class HymnDatabaseHelper extends SQLiteOpenHelper {
    private Context context;
    /**
     * Kept so close() also closes the handle opened by importHymns.
     */
    private SQLiteDatabase writableDatabase;
    private AppHelper logger;

    public HymnDatabaseHelper(Context context){
        // Schema version 1. Raising it runs onUpgrade, which drops favorites as well as hymns.
        super(context, "dbhimnario.db", null, 1);
        this.context = context;
        logger = new AppHelper(this.context);
    }

    @Override
    public synchronized void close() {
        if (writableDatabase != null) {
            writableDatabase.close();
        }

        super.close();
    }

    /**
     * Imports hymn rows from a JSON asset into the local database.
     *
     * @param fileName Asset file name containing hymn data.
     */
    public void importHymns(String fileName) {
        try {
            String json = readAssetFile(fileName);
            JSONObject obj = new JSONObject(json);
            // Expects a top-level "zalrilin" array whose objects carry _id, title, old_hymn,
            // new_hymn, hymn and song. A missing key throws JSONException.
            JSONArray jsonArray = obj.getJSONArray("zalrilin");

            writableDatabase = this.getWritableDatabase();
            // One transaction for all rows, so nothing is kept unless every row parses.
            writableDatabase.beginTransaction();
            for (int i = 0; i < jsonArray.length(); i++){
                JSONObject object = jsonArray.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("_id", object.getInt("_id"));
                values.put("title", object.getString("title"));
                values.put("old_hymn", object.getInt("old_hymn"));
                values.put("new_hymn", object.getInt("new_hymn"));
                values.put("hymn", object.getString("hymn"));
                values.put("song", object.getString("song"));

                // insert() returns -1 instead of throwing on a duplicate _id, so re-importing
                // leaves existing rows unchanged.
                writableDatabase.insert("zalrilin", null, values);

            }
            writableDatabase.setTransactionSuccessful();
            writableDatabase.endTransaction();

        } catch (JSONException e) {
            e.printStackTrace();
            // Ending without setTransactionSuccessful rolls back the rows inserted so far. The
            // error goes on to the caller, so the import counts as failed and is tried again.
            if (writableDatabase != null && writableDatabase.inTransaction())
                writableDatabase.endTransaction();
            Log.e("vaca", e.getMessage());
            throw new IllegalStateException(e.getMessage(), e);
        }

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //Creates the favorites table and the zalrilin table
        sqLiteDatabase.execSQL("CREATE TABLE hymn_fav (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, hymnid INTENGER)");
        // This column order fixes the cursor indexes in HymnRepository: 0 _id, 1 title, 2
        // old_hymn, 3 new_hymn, 4 hymn, 5 song. Joined hymn_fav columns follow at 6 and 7.
        sqLiteDatabase.execSQL("CREATE TABLE zalrilin (_id INTEGER NOT NULL PRIMARY KEY,title TEXT NOT NULL,old_hymn INTEGER NOT NULL,new_hymn INTEGER,hymn TEXT,song TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Both tables are dropped, so zalrilin stays empty until imported again.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS hymn_fav");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS zalrilin");
        onCreate(sqLiteDatabase);
    }

    /**
     * Reads a text asset into memory.
     *
     * @param asset Asset file name.
     * @return Asset contents or {@code null} when reading fails.
     */
    public String readAssetFile(String asset) {
        String json = null;
        try {
            InputStream in = context.getAssets().open(asset);
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            // Bytes are decoded as UTF-8. On IOException the user sees a toast and null is
            // returned.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            logger.showToast(ex.getMessage());
            return null;
        }
        return json;
    }
}
