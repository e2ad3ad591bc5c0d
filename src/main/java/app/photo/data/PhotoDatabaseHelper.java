/*
 * Opens photos.db at schema version 1 and creates the PhotoMaster table the first time the
 * database is opened. PhotoItem.getAll reads back its _id and photourl columns through the
 * provider.
 */
package app.photo.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The photos database behind PhotosContentProvider: one PhotoMaster table.
 */
public class PhotoDatabaseHelper extends SQLiteOpenHelper {

    public PhotoDatabaseHelper(Context context) {
        super(context, "photos.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps _id values rising and never reuses them, so ordering by _id gives
        // insertion order.
        db.execSQL("CREATE TABLE PhotoMaster (_id INTEGER PRIMARY KEY AUTOINCREMENT, createdon INTEGER, flag TEXT, photourl TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
