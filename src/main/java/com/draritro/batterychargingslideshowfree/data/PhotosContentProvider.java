/*
 * Exposes the PhotoMaster SQLite table through a content URI that has two shapes: the whole
 * collection (code 300) and one row addressed by a trailing numeric id (code 310). onCreate builds
 * the database helper, and query, insert, update and delete all open their database through it, so
 * it must run first. Each change notifies observers of the request URI. query registers its cursor
 * on that same URI, so open cursors learn of later changes. insert accepts only the collection
 * URI.
 */
package com.draritro.batterychargingslideshowfree.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import app.photo.data.PhotoDatabaseHelper;
import app.text.util.StringHelper;

public class PhotosContentProvider extends ContentProvider{
	public PhotoDatabaseHelper dbHelper;

    public static final Uri CONTENT_URI = Uri.parse("content://com.draritro.batterychargingslideshowfree.data.PhotosContentProvider/photos");
    
    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    // 300: all photos, 310: a single photo by id
    static {
        URI_MATCHER.addURI("com.draritro.batterychargingslideshowfree.data.PhotosContentProvider", "photos", 300);
        URI_MATCHER.addURI("com.draritro.batterychargingslideshowfree.data.PhotosContentProvider", "photos/#", 310);
    }

    @Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		
		int caseUri = URI_MATCHER.match(uri);
		int count = 0;
		SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
		switch (caseUri)
		{
		case 300 :
			count =  sqlDB.delete("PhotoMaster", where, whereArgs);
			break;
		case 310 :
				String id = uri.getLastPathSegment();
				// For a single-row URI the path id is ANDed onto any caller filter. For example,
				// photos/5 with where "name=?" becomes "(name=?) and _id=5". With no filter,
				// whereArgs are dropped.
				if (TextUtils.isEmpty(where)) 
					count =  sqlDB.delete("PhotoMaster", "_id=" + id, null);
				else 
				{
					where = "(" + where + ") and _id=" + id;
					count =  sqlDB.delete("PhotoMaster", where, whereArgs);

				}
				break;
		default: 
				throw new IllegalArgumentException(StringHelper.concatUri("Unknown or Invalid URI ",uri));
		}

        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// An unmatched URI returns null here instead of throwing, unlike the other operations.
		String mimeType = null;

		switch (URI_MATCHER.match(uri)){
        case 300: 
                mimeType = "vnd.android.cursor.dir/mt-photos";
                break;
        case 310:
                mimeType = "vnd.android.cursor.item/mt-photo";
                break;
        }
		return mimeType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int caseUri = URI_MATCHER.match(uri);
		long id = 0;
		SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
		switch (caseUri)
		{
		case 300 :
			id =  sqlDB.insert("PhotoMaster", null, values);
			break;
		default: 
			break;
		}
		// id stays 0 for any URI but the collection, and SQLiteDatabase.insert returns -1 on
		// failure, so both cases end in the SQLException below.
		if (id > 0)
		{
			Uri insertedUri = ContentUris.withAppendedId(uri, id);
			// The collection URI is notified, while the caller gets the row URI, for example
			// photos/7 for new row 7.
			getContext().getContentResolver().notifyChange(uri, null);
			return insertedUri;
		}
		else
		{
			throw new SQLException(StringHelper.concatUri("Failed to insert row into ", uri));	
		}
	}

	@Override
	public boolean onCreate() {
		dbHelper = new PhotoDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

		switch (URI_MATCHER.match(uri)){
		case 300:
			builder.setTables("PhotoMaster");
			break;
		case 310:
			builder.setTables("PhotoMaster");
			// appendWhere is combined with the caller's selection by the builder, so both
			// conditions apply.
			builder.appendWhere("_id=" + uri.getLastPathSegment());
			break;
		default : throw new IllegalArgumentException("Unknown URI");
		}
		Cursor cursor = builder.query(dbHelper.getReadableDatabase(), 
				projection,
				selection,
				selectionArgs,
				null,
				null,
				sortOrder);
		// This ties the cursor to the request URI, so notifyChange calls from the change methods
		// reach its observers.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		int caseUri = URI_MATCHER.match(uri);
		int rowsreturned =0;
		SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
		switch (caseUri)
		{
		case 300 :
			rowsreturned =  sqlDB.update("PhotoMaster",values, where, whereArgs);
			break;
		case 310 :
				String id = uri.getLastPathSegment();
				// The id condition comes first, for example "_id=5 AND (<where>)".
				StringBuilder modSelection = new StringBuilder(StringHelper.concatTwo("_id=", id));
				if (!TextUtils.isEmpty(where)) 
				{                
					modSelection.append(" AND ("
							+ where + ")");
				}
				// The id is written as a literal rather than a placeholder, so whereArgs still
				// line up with the placeholders in where.
				rowsreturned = sqlDB.update("PhotoMaster",
						values, modSelection.toString(), whereArgs);
				break;
		default: 
				throw new IllegalArgumentException("Unknown URI");
		}

        // Observers are notified whatever the number of updated rows, including zero.
        getContext().getContentResolver().notifyChange(uri, null);
		return rowsreturned;
	}

}
