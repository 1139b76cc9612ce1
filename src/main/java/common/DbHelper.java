/*
 * Wraps one SQLite file through a single shared helper built on the application context. onCreate
 * makes four tables keyed by document path. The favourite and bookmark methods each open the
 * writable database, run one query or change, then close the helper again, so no connection is
 * kept between calls. Favourites form a set of paths, while a path may have any number of
 * bookmarks, returned in page order.
 */
package common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one database: opened documents, last pages, favourites and bookmarks.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static DbHelper instance;

    private DbHelper(Context context) {
        // The application context keeps the shared instance from holding an activity.
        super(context.getApplicationContext(), "pdf_viewer.db", null, 1);
    }

    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE on path makes replace() in addFavourite keep a single row per document.
        db.execSQL("CREATE TABLE history_pdfs (path TEXT UNIQUE)");
        db.execSQL("CREATE TABLE last_opened_page (path TEXT UNIQUE, page_number INTEGER)");
        db.execSQL("CREATE TABLE favourites (path TEXT UNIQUE)");
        // No key here: two identical bookmarks are both stored and both listed.
        db.execSQL("CREATE TABLE bookmarks (title TEXT, path TEXT, page_number INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    public void closeDatabase() {
        close();
    }

    public boolean isFavourite(String path) {
        Cursor cursor = getDatabase().query("favourites", null, "path = ?", new String[]{path}, null, null, null);
        boolean found = cursor.moveToFirst();
        cursor.close();
        closeDatabase();
        return found;
    }

    public void addFavourite(String path) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        getDatabase().replace("favourites", null, values);
        closeDatabase();
    }

    public void removeFavourite(String path) {
        getDatabase().delete("favourites", "path = ?", new String[]{path});
        closeDatabase();
    }

    public void addBookmark(String path, String title, int pageNumber) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("path", path);
        values.put("page_number", pageNumber);
        getDatabase().insert("bookmarks", null, values);
        closeDatabase();
    }

    /** The bookmarks of one document, by page. */
    public List<Bookmark> getBookmarks(String path) {
        List<Bookmark> bookmarks = new ArrayList<>();
        Cursor cursor = getDatabase().query("bookmarks", new String[]{"title", "page_number"}, "path = ?",
                new String[]{path}, null, null, "page_number");
        while (cursor.moveToNext()) {
            bookmarks.add(new Bookmark(cursor.getString(0), cursor.getInt(1)));
        }
        cursor.close();
        closeDatabase();
        return bookmarks;
    }

    public static class Bookmark {
        public final String title;
        /** One-based. */
        public final int pageNumber;

        public Bookmark(String title, int pageNumber) {
            this.title = title;
            this.pageNumber = pageNumber;
        }
    }
}
