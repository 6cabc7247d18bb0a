package app.themes;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked audio Uri into a file path: file:// Uris give their path, media content Uris
 * (also the media documents provider's "audio:ID" form) the _data column of their MediaStore row.
 */
public final class UriPathResolver {
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        Uri table = uri;
        String selection = null;
        String[] args = null;
        if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            selection = "_id=?";
            args = new String[]{split[1]};
        }
        Cursor cursor = context.getContentResolver().query(table, new String[]{"_data"}, selection, args, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("_data")) : null;
        } finally {
            cursor.close();
        }
    }
}
