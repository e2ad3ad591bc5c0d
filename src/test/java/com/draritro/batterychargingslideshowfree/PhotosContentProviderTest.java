/*
 * Tests the photos content provider through the app's ContentResolver under Robolectric, covering
 * insert, query, update, delete and getType on the table Uri and on single-row Uris. Each test
 * inserts its own rows with the insert helper and reads them back with the path helper. The exact
 * counts asserted only hold if the table is empty when each test starts. The last two tests pin
 * down which exceptions and null types the provider gives for a Uri it does not match.
 */
package com.draritro.batterychargingslideshowfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.draritro.batterychargingslideshowfree.data.PhotosContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotosContentProviderTest {

    /**
     * The resolver and the table Uri are shared by both helpers and by every test in this class.
     */
    final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    final Uri photos = PhotosContentProvider.CONTENT_URI;

    /**
     * Inserts a row with createdon 1 and flag "new" and returns the row Uri from the provider. The
     * selection tests below depend on that "new" flag.
     */
    private Uri insert(String path) {
        ContentValues values = new ContentValues();
        values.put("createdon", 1L);
        values.put("flag", "new");
        values.put("photourl", path);
        return resolver.insert(photos, values);
    }

    private String path(Uri uri) {
        // Reads only the photourl column and returns the first row's value, or null when the Uri
        // matches no row. That null is how the tests check that a row was deleted.
        // Try-with-resources closes the cursor on both paths.
        try (Cursor cursor = resolver.query(uri, new String[]{"photourl"}, null, null, "_id ASC")) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void insertQueryUpdateDeleteOnTheTableAndOneRow() {
        Uri first = insert("/a.png");
        Uri second = insert("/b.png");
        // The returned Uri must be exactly the table Uri with the new id appended, so that it
        // works as a single-row Uri later.
        assertEquals(ContentUris.withAppendedId(photos, ContentUris.parseId(first)), first);
        assertEquals("/b.png", path(second));
        try (Cursor all = resolver.query(photos, null, null, null, null)) {
            assertEquals(2, all.getCount());
        }

        ContentValues moved = new ContentValues();
        moved.put("photourl", "/c.png");
        // Both the row id and the selection must match: the second row's flag is "new", so the
        // "old" selection updates 0 rows and the "new" one updates 1.
        assertEquals(0, resolver.update(second, moved, "flag=?", new String[]{"old"}));
        assertEquals(1, resolver.update(second, moved, "flag=?", new String[]{"new"}));
        assertEquals("/c.png", path(second));
        moved.put("flag", "seen");
        // An update on the table Uri with no selection reaches both rows, so it returns 2.
        assertEquals(2, resolver.update(photos, moved, null, null));

        // A delete on a row Uri whose selection does not match that row's photourl removes
        // nothing.
        assertEquals(0, resolver.delete(first, "photourl=?", new String[]{"/other.png"}));
        assertEquals(1, resolver.delete(first, null, null));
        assertNull(path(first));
        // Only the second row is left at this point, so deleting the whole table removes 1 row.
        assertEquals(1, resolver.delete(photos, null, null));
        assertNull(path(photos));
    }

    @Test
    public void aWhereWithOrOnOneRowReachesOnlyThatRow() {
        Uri first = insert("/a.png");
        Uri second = insert("/b.png");
        ContentValues moved = new ContentValues();
        moved.put("photourl", "/c.png");
        // The provider must keep the row-id condition binding even when the caller's selection
        // holds an OR. The update matches "/b.png" on the second row and counts 1, even though
        // "/a.png" would also match the first row.
        assertEquals(1, resolver.update(second, moved, "photourl=? OR photourl=?", new String[]{"/b.png", "/a.png"}));
        // After the update the second row holds "/c.png", so this delete matches it; the first
        // row's "/a.png" must survive.
        assertEquals(1, resolver.delete(second, "photourl=? OR photourl=?", new String[]{"/a.png", "/c.png"}));
        assertEquals("/a.png", path(first));
        assertNull(path(second));
    }

    @Test
    public void typesOfTheTableAndARow() {
        assertEquals("vnd.android.cursor.dir/mt-photos", resolver.getType(photos));
        assertEquals("vnd.android.cursor.item/mt-photo", resolver.getType(ContentUris.withAppendedId(photos, 3)));
        // A two-segment path past the table matches neither pattern, so getType returns null
        // instead of throwing.
        assertNull(resolver.getType(Uri.withAppendedPath(photos, "x/y")));
    }

    @Test
    public void unknownUrisAndFailedInsertsThrow() {
        Uri unknown = Uri.withAppendedPath(photos, "x/y");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(unknown, new ContentValues(), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
        // Insert on an unmatched Uri fails with SQLException, unlike query, update and delete,
        // which fail with IllegalArgumentException.
        assertThrows(SQLException.class, () -> resolver.insert(unknown, new ContentValues()));
        ContentValues badColumn = new ContentValues();
        badColumn.put("nosuchcolumn", 1);
        // A column the table does not have also makes the insert fail with SQLException.
        assertThrows(SQLException.class, () -> resolver.insert(photos, badColumn));
    }
}
