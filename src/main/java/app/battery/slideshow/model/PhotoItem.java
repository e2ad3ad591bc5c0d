/*
 * Mirrors one PhotoMaster row as an id and a file path. getAll reads every row through
 * PhotosContentProvider, using the application context held in AppSession.
 */
package app.battery.slideshow.model;

import android.database.Cursor;

import com.draritro.batterychargingslideshowfree.AppSession;
import com.draritro.batterychargingslideshowfree.data.PhotosContentProvider;

import java.util.ArrayList;

/**
 * A saved photo: its PhotoMaster row id and its file path.
 */
public class PhotoItem {
    public int id;
    public String path;

    /**
     * Every saved photo, oldest first.
     */
    public static ArrayList<PhotoItem> getAll() {
        ArrayList<PhotoItem> photos = new ArrayList<>();
        Cursor cursor = AppSession.appContext.getContentResolver().query(PhotosContentProvider.CONTENT_URI,
                new String[]{"_id", "photourl"}, null, null, "_id ASC");
        // If the query returns null, the empty list is returned instead of failing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PhotoItem photo = new PhotoItem();
                // Column indexes follow the projection order: 0 is _id and 1 is photourl.
                photo.id = cursor.getInt(0);
                photo.path = cursor.getString(1);
                photos.add(photo);
            }
            cursor.close();
        }
        return photos;
    }
}
