/*
 * Keeps two SQLite tables in one database. Writes go through a handle opened by prepare, and reads
 * go through the helper's own readable handle. Callers must call prepare before either save
 * method, because db is only set there, and call finish afterwards to close it. Each insert gets
 * the next _id, and rows lists by _id descending, so the newest row comes first.
 */
package calvora.hinditoenglishtranslator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The saved translations: one table for the history, one for the favorites. */
public class TranslationStore extends SQLiteOpenHelper {
    public static final String HISTORY = "history";
    public static final String FAVORITE = "favorite";
    /**
     * Writable handle; null until prepare runs.
     */
    private SQLiteDatabase db;

    public TranslationStore(Context context) {
        super(context, "translations.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, input TEXT, output TEXT, lan1 TEXT, lan2 TEXT)");
        // Only the favorites table has the extra flag column.
        db.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, input TEXT, output TEXT, lan1 TEXT, lan2 TEXT, flag TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void prepare() {
        db = getWritableDatabase();
    }

    public void finish() {
        close();
    }

    public void saveHistory(String input, String output, String lan1, String lan2) {
        db.insert(HISTORY, null, row(input, output, lan1, lan2));
    }

    public void saveFavorite(String input, String output, String lan1, String lan2, String flag) {
        ContentValues values = row(input, output, lan1, lan2);
        values.put("flag", flag);
        db.insert(FAVORITE, null, values);
    }

    /**
     * Holds the columns both tables share; saveFavorite adds flag on top of these.
     */
    private static ContentValues row(String input, String output, String lan1, String lan2) {
        ContentValues values = new ContentValues();
        values.put("input", input);
        values.put("output", output);
        values.put("lan1", lan1);
        values.put("lan2", lan2);
        return values;
    }

    /** The rows of a table, newest first, each as input, output and language pair. */
    public List<String> rows(String table) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(table, new String[]{"input", "output", "lan1", "lan2"},
                null, null, null, null, "_id DESC")) {
            while (c.moveToNext()) {
                // For example, input पानी, output water, lan1 hi and lan2 en give "पानी\nwater\nhi
                // → en"; a NULL column is joined in as the text "null".
                rows.add(c.getString(0) + "\n" + c.getString(1) + "\n" + c.getString(2) + " → " + c.getString(3));
            }
        }
        return rows;
    }
}
