/*
 * Serves query, insert, update, delete, getType and openFile from one SQLite table of files. Each
 * of these takes the provider's lock, and all but getType run scan() first, so the rows match the
 * disk at the moment of the call. where() turns a uri and the caller's selection into one clause,
 * with its arguments in placeholder order. type() and id() read the uri's path, and describe()
 * builds a row from the file's name, folder and extension, adding what Media reads with ffprobe
 * for audio and video.
 */
package com.brabera.photo.maker.slideshow.editor.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The media database a device keeps behind MediaStore (authority "media"): one row per media file
 * in the external storage, brought up to date from the files before every call, in an in-memory
 * SQLite table that takes the app's own selection, arguments and sort order. Images, video and
 * audio uris (external volume) see their kind of file; "file" uris see all. Deleting a row deletes
 * its file, as on a device.
 */
public class MediaStoreProvider extends ContentProvider {

    static final int IMAGE = 1, AUDIO = 2, VIDEO = 3;

    /** Extension, media type and MIME type of the files the scan indexes. */
    private static final String[] TYPES = {
            "jpg 1 image/jpeg", "jpeg 1 image/jpeg", "png 1 image/png", "gif 1 image/gif",
            "webp 1 image/webp", "bmp 1 image/bmp", "mp3 2 audio/mpeg", "m4a 2 audio/mp4",
            "aac 2 audio/aac", "wav 2 audio/x-wav", "ogg 2 audio/ogg", "flac 2 audio/flac",
            "amr 2 audio/amr", "mp4 3 video/mp4", "3gp 3 video/3gpp", "mkv 3 video/x-matroska",
            "webm 3 video/webm", "avi 3 video/avi", "mov 3 video/quicktime", "m4v 3 video/mp4"};

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path makes SQLite keep the database in memory, so each provider instance starts
        // with an empty index that the first scan() fills.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, "
                + "_display_name TEXT, title TEXT, duration INTEGER, album TEXT, artist TEXT, "
                + "album_id INTEGER, bucket_id INTEGER, bucket_display_name TEXT, date_added INTEGER, "
                + "date_modified INTEGER, mime_type TEXT, media_type INTEGER, size INTEGER, "
                + "width INTEGER, height INTEGER)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        scan();
        List<String> args = new ArrayList<>();
        // where() appends to args in the order its placeholders appear, the uri's id or kind first
        // and then the caller's selectionArgs, so the array lines up with the final clause.
        return db.query("files", projection, where(uri, selection, selectionArgs, args),
                args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        scan();
        ContentValues row = new ContentValues();
        String data = values.getAsString("_data");
        if (data != null) {
            // When the app names a file, the row starts from the columns a scan would give it; the
            // app's own values are then put over these, so a title or date it passes wins.
            row = describe(new File(data));
        }
        row.putAll(values);
        // A kind uri such as .../images/media fixes media_type whatever the values or extension
        // said; a files uri (type 0) keeps the value from describe or from the app.
        if (type(uri) > 0) {
            row.put("media_type", type(uri));
        }
        long id = db.insert("files", null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        scan();
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        String[] values = args.toArray(new String[0]);
        // The paths are read before the rows go, since after db.delete the _data values of the
        // matched rows can no longer be found.
        try (Cursor cursor = db.query("files", new String[]{"_data"}, where, values, null, null, null)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
        }
        return db.delete("files", where, values);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        scan();
        List<String> args = new ArrayList<>();
        return db.update("files", values, where(uri, selection, selectionArgs, args), args.toArray(new String[0]));
    }

    @Override
    public synchronized String getType(Uri uri) {
        return DatabaseUtils.stringForQuery(db, "SELECT mime_type FROM files WHERE _id=?",
                new String[]{String.valueOf(id(uri))});
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String data;
        // Only the scan and the lookup hold the lock; the descriptor is opened after it is
        // released.
        synchronized (this) {
            scan();
            try {
                data = DatabaseUtils.stringForQuery(db, "SELECT _data FROM files WHERE _id=?",
                        new String[]{String.valueOf(id(uri))});
            } catch (RuntimeException e) {
                // A uri with no matching row makes stringForQuery throw, and the caller gets this
                // as FileNotFoundException naming the uri.
                throw new FileNotFoundException(uri.toString());
            }
        }
        return ParcelFileDescriptor.open(new File(data), ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * The rows a uri and the app's selection stand for: one id (any kind, as the app's ids are
     * shared by images, video and audio), or one kind, or every file; the arguments in order.
     */
    private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        String where;
        long id = id(uri);
        if (id >= 0) {
            where = "_id=?";
            args.add(String.valueOf(id));
        } else if (type(uri) > 0) {
            where = "media_type=?";
            args.add(String.valueOf(type(uri)));
        } else {
            where = "media_type>0";
        }
        // Only volumes whose first path segment starts with "external" have rows; any other uri
        // gets the clause "0", which stays false even after the caller's selection is ANDed on.
        if (!uri.getPathSegments().get(0).startsWith("external")) {
            where = "0";
        }
        // The caller's selection is wrapped in parentheses so an OR inside it can't escape the
        // uri's restriction. For example, .../audio/media with "artist=?" gives "media_type=? AND
        // (artist=?)" with args {"2", artist}.
        if (selection != null && !selection.trim().isEmpty()) {
            where += " AND (" + selection + ")";
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
        }
        return where;
    }

    /** The kind a uri names (content://media/external/video/media, ...), 0 for files. */
    private static int type(Uri uri) {
        List<String> path = uri.getPathSegments();
        String kind = path.size() > 1 ? path.get(1) : "";
        return kind.equals("images") ? IMAGE : kind.equals("audio") ? AUDIO : kind.equals("video") ? VIDEO : 0;
    }

    private static long id(Uri uri) {
        try {
            return ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Indexes new and changed media files of the external storage and drops rows of lost files. */
    private void scan() {
        List<File> files = new ArrayList<>();
        walk(Environment.getExternalStorageDirectory(), files);
        // Sorting oldest first means newly seen files are inserted in order of modification time,
        // so their AUTOINCREMENT ids grow with file age.
        files.sort((a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File file : files) {
            String[] args = {file.getAbsolutePath()};
            try (Cursor cursor = db.rawQuery("SELECT size, date_modified FROM files WHERE _data=?", args)) {
                if (!cursor.moveToFirst()) {
                    db.insert("files", null, describe(file));
                } else if (cursor.getLong(0) != file.length() || cursor.getLong(1) != file.lastModified() / 1000) {
                    ContentValues row = describe(file);
                    // The update keeps the row's first date_added and the media_type it already
                    // had, which insert() may have set from a kind uri.
                    row.remove("date_added");
                    row.remove("media_type");
                    db.update("files", row, "_data=?", args);
                }
            }
        }
        // Rows whose _data is null, as an insert without a path leaves, or whose file is gone are
        // removed here, so such rows last only until the next call.
        try (Cursor cursor = db.rawQuery("SELECT _id, _data FROM files", null)) {
            while (cursor.moveToNext()) {
                if (cursor.getString(1) == null || !new File(cursor.getString(1)).exists()) {
                    db.delete("files", "_id=?", new String[]{cursor.getString(0)});
                }
            }
        }
    }

    private static void walk(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                walk(child, files);
            } else if (kind(child) != null) {
                files.add(child);
            }
        }
    }

    /** "ext type mime" of a file by its extension, or null. */
    private static String[] kind(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String type : TYPES) {
            String[] parts = type.split(" ");
            // Example: "Beach.JPG" lowercases to "beach.jpg", matches ".jpg" and returns {"jpg",
            // "1", "image/jpeg"}; an extension not in TYPES returns null and is never indexed.
            if (name.endsWith("." + parts[0])) {
                return parts;
            }
        }
        return null;
    }

    /** The columns a device's media scanner fills for a file. */
    private static ContentValues describe(File file) {
        ContentValues row = new ContentValues();
        String name = file.getName();
        File parent = file.getParentFile();
        String[] kind = kind(file);
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", name);
        row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        row.put("size", file.length());
        row.put("date_added", System.currentTimeMillis() / 1000);
        row.put("date_modified", file.lastModified() / 1000);
        // Files in the same folder share one bucket id, and lower-casing lets paths that differ
        // only in letter case share it too.
        row.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        row.put("bucket_display_name", parent.getName());
        if (kind != null) {
            row.put("media_type", Integer.parseInt(kind[1]));
            row.put("mime_type", kind[2]);
        }
        // Pictures (type "1") and unknown kinds skip ffprobe; for audio and video Media.of may
        // still be null when ffprobe finds no stream, leaving only the columns above.
        Media media = kind == null || kind[1].equals("1") ? null : Media.of(file);
        if (media != null) {
            if (media.duration >= 0) {
                row.put("duration", media.duration);
            }
            if (media.title != null) {
                row.put("title", media.title);
            }
            row.put("artist", media.artist != null ? media.artist : "<unknown>");
            row.put("album", media.album != null ? media.album : parent.getName());
            // album_id comes from the same name the album column shows, masked to a non-negative
            // int, so equal album names always get equal ids.
            row.put("album_id", (media.album != null ? media.album : parent.getName()).hashCode() & 0x7fffffff);
            if (media.video) {
                row.put("width", media.width);
                row.put("height", media.height);
            }
        }
        return row;
    }
}
