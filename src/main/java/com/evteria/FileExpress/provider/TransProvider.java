/*
 * ContentProvider over three SQLite tables, event, file and account, opened through TransDbHelper.
 * Each table has a collection URI and a single-row URI that ends in a numeric id. The static
 * UriMatcher maps these to codes 1 to 6: odd codes for a whole table, even codes for one row. For
 * a row URI, delete, query and update turn the id into an "_id=" clause and AND it with any caller
 * selection. Writes notify observers, and query registers its cursor on the request URI so those
 * notices reach it.
 */
package com.evteria.FileExpress.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

public class TransProvider extends ContentProvider {
	
	private static final UriMatcher uriMatcher;
	private TransDbHelper dbHelper;
    /**
     * Reassigned from dbHelper at the start of every operation that uses it, so no method relies
     * on a value left by an earlier call.
     */
    private SQLiteDatabase database;
    /**
     * Every pattern in uriMatcher is registered under this authority, so a URI with any other
     * authority matches nothing and throws.
     */
    private static final String   CONTENT_AUTHORITY = "com.evteria.NetworkAssistant.provider.TransContentProvider";
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		
		database = dbHelper.getWritableDatabase();
		
		int count;
        switch (uriMatcher.match(uri))
        {
        // Table-wide codes pass the caller's selection through unchanged; a null selection deletes
        // every row of the table.
        case 1:
            count = database.delete("event", selection, selectionArgs);
            break;

        case 2:
        	// For event/12 with selection "status=1", segment 1 is "12" and the clause becomes
        	// "_id=12 AND (status=1)"; the # pattern accepts only digits here.
        	String eventId = (String) uri.getPathSegments().get(1);
            StringBuilder sb1 = new StringBuilder(128);
            sb1.append("_id").append('=').append(eventId);
            if (!TextUtils.isEmpty(selection))
                sb1.append(" AND (").append(selection).append(')');
            count = database.delete("event", sb1.toString(), selectionArgs);
            break;

        case 3:
            count = database.delete("file", selection, selectionArgs);
            break;

        case 4:
        	String fileId = (String) uri.getPathSegments().get(1);
            StringBuilder sb = new StringBuilder(128);
            sb.append("_id").append('=').append(fileId);
            if (!TextUtils.isEmpty(selection))
                sb.append(" AND (").append(selection).append(')');
            count = database.delete("file", sb.toString(), selectionArgs);
            break;
        	
        case 5:
            count = database.delete("account", selection, selectionArgs);
            break;
            
        case 6:
        	String acountId = (String) uri.getPathSegments().get(1);
            StringBuilder sb2 = new StringBuilder(128);
            sb2.append("_id").append('=').append(acountId);
            if (!TextUtils.isEmpty(selection))
                sb2.append(" AND (").append(selection).append(')');
            count = database.delete("account", sb2.toString(), selectionArgs);
            break;
            
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifies on the request URI even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		// Returns dir types for codes 1, 3 and 5 and item types for 2, 4 and 6; an unknown URI
		// throws instead of returning null.
		switch (uriMatcher.match(uri))
        {
        case 1:
        	type = "vnd.android.cursor.dir/com.evteria.FileExpress.event";
            break;

        case 2:
        	type = "vnd.android.cursor.item/com.evteria.FileExpress.event";
            break;

        case 3:
        	type = "vnd.android.cursor.dir/com.evteria.FileExpress.file";
            break;

        case 4:
        	type = "vnd.android.cursor.item/com.evteria.FileExpress.file";
            break;
        	
        case 5:
        	type = "vnd.android.cursor.dir/com.evteria.FileExpress.account";
            break;
            
        case 6:
        	type = "vnd.android.cursor.item/com.evteria.FileExpress.account";
            break;
            
        default:
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		
		Uri insertUri = null;
		// Null values return null without opening the database.
		if(initialValues != null)
		{
			database = dbHelper.getWritableDatabase();
			
			long rowId = 0;
			ContentResolver contentResolver = getContext().getContentResolver();
			
			// Only collection codes are accepted; a row URI such as file/3 reaches default and
			// throws IllegalArgumentException.
			switch (uriMatcher.match(uri)) {
			case 1:
				rowId = database.insert("event", null, initialValues);
				// SQLiteDatabase.insert returns -1 on failure, so a non-positive id falls through
				// to the SQLException thrown after the switch.
				if (rowId > 0)
				{
					// Notifies on the new row's URI, built from the table's column class, not on
					// the request URI.
					insertUri = ContentUris.withAppendedId(EventColumns.EVENT_URI, rowId);
					contentResolver.notifyChange(insertUri, null);
					return insertUri;
				}
				break;
			case 3:
				rowId = database.insert("file", null, initialValues);
				if (rowId > 0)
				{
					insertUri = ContentUris.withAppendedId(FileColumns. FILE_URI, rowId);
					contentResolver.notifyChange(insertUri, null);
					return insertUri;
				}
				break;
			case 5:
				rowId = database.insert("account", null, initialValues);
				if (rowId > 0)
				{
					insertUri = ContentUris.withAppendedId(AccountColumns. ACCOUNT_URI, rowId);
					contentResolver.notifyChange(insertUri, null);
					return insertUri;
				}
				break;
				
				default:
		            throw new IllegalArgumentException("Unknown URI " + uri);
			}

			throw new SQLException("Failed to insert row into " + uri);
		}
		return insertUri;
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; each operation opens the database on demand. The result is
		// always true, since a newly constructed object is never null.
		dbHelper = new TransDbHelper(getContext());
		return dbHelper != null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		StringBuilder sb = null;
		String tableName = null;
		
		// Row codes build an id clause in sb; collection codes leave sb null, so the caller's
		// selection is used as given.
		switch (uriMatcher.match(uri))
        {
        case 1:
        	tableName = "event";
            break;
        case 2:
        	tableName = "event";
            sb = new StringBuilder(128);
            // Same id-plus-selection clause as delete, e.g. "_id=5 AND (online=0)".
            sb.append("_id").append('=').append((String)uri.getPathSegments().get(1));
            if (!TextUtils.isEmpty(selection))
                sb.append(" AND (").append(selection).append(')');
            break;
        case 3:
        	tableName = "file";
            break;
        case 4:
        	tableName = "file";
            sb = new StringBuilder(128);
            sb.append("_id").append('=').append((String)uri.getPathSegments().get(1));
            if (!TextUtils.isEmpty(selection))
                sb.append(" AND (").append(selection).append(')');
            break;
        case 5:
        	tableName = "account";
            break;
        case 6:
        	tableName = "account";
        	sb = new StringBuilder(128);
            sb.append("_id").append('=').append((String)uri.getPathSegments().get(1));
            if (!TextUtils.isEmpty(selection))
                sb.append(" AND (").append(selection).append(')');
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
		
        database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        
        if(sb != null)
        {
        	cursor = database.query(tableName, projection, sb.toString(), selectionArgs, null, null, sortOrder);
        }else
        {
        	cursor = database.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
        }
        // Registers the cursor on the request URI so a notifyChange from delete or update lets
        // observers re-query.
        if(cursor != null)
        {
        	cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		
		database = dbHelper.getWritableDatabase();
		int count = 0;
		
		// Mirrors delete: row codes AND an _id clause with where, and count is the number of rows
		// changed.
		switch (uriMatcher.match(uri))
        {
        case 1:
            count = database.update("event", values, where, whereArgs);
            break;

        case 2:
        	String eventId = (String) uri.getPathSegments().get(1);
            StringBuilder sb1 = new StringBuilder(128);
            sb1.append("_id").append('=').append(eventId);
            if (!TextUtils.isEmpty(where))
                sb1.append(" AND (").append(where).append(')');
            count = database.update("event", values, sb1.toString(), whereArgs);
            break;

        case 3:
            count = database.update("file", values, where, whereArgs);
            break;

        case 4:
        	String fileId = (String) uri.getPathSegments().get(1);
            StringBuilder sb = new StringBuilder(128);
            sb.append("_id").append('=').append(fileId);
            if (!TextUtils.isEmpty(where))
                sb.append(" AND (").append(where).append(')');
            count = database.update("file", values, sb.toString(), whereArgs);
            break;
        	
        case 5:
        	count = database.update("account", values, where, whereArgs);
        	break;
        	
        case 6:
        	String accountId = (String) uri.getPathSegments().get(1);
            StringBuilder sb2 = new StringBuilder(128);
            sb2.append("_id").append('=').append(accountId);
            if (!TextUtils.isEmpty(where))
                sb2.append(" AND (").append(where).append(')');
            count = database.update("account", values, sb2.toString(), whereArgs);
            break;
            
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifies on the request URI even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
	}
	
	
	 static
	    {
	        // Any URI that matches none of the six patterns yields NO_MATCH, which reaches the
	        // default branch of each switch.
	        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	        uriMatcher.addURI(CONTENT_AUTHORITY, "event", 1);
	        uriMatcher.addURI(CONTENT_AUTHORITY, "event/#", 2);
	        uriMatcher.addURI(CONTENT_AUTHORITY, "file", 3);
	        uriMatcher.addURI(CONTENT_AUTHORITY, "file/#", 4);
	        uriMatcher.addURI(CONTENT_AUTHORITY, "account", 5);
	        uriMatcher.addURI(CONTENT_AUTHORITY, "account/#", 6);
	    }

}
