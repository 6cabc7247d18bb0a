package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the Android support library (v4) FileProvider: gives the files under the
 * external-path root of the provider's android.support.FILE_PROVIDER_PATHS meta-data as
 * content://authority/root-name/relative-path, which can be opened and queried.
 */
public class FileProvider extends ContentProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        Map.Entry<String, File> root = root(context, authority);
        String dir = root.getValue().getPath() + "/";
        // normalize does not resolve symbolic links, whereas the library compares canonical paths.
        String path = file.getAbsoluteFile().toPath().normalize().toString();
        if (!path.startsWith(dir)) {
            throw new IllegalArgumentException(file + " lies outside " + dir);
        }
        return new Uri.Builder().scheme("content").authority(authority).appendPath(root.getKey())
                .appendEncodedPath(Uri.encode(path.substring(dir.length()), "/")).build();
    }

    /** The name and folder of the external-path root that the provider's paths declare. */
    private static Map.Entry<String, File> root(Context context, String authority) {
        PackageManager pm = context.getPackageManager();
        try (XmlResourceParser xml = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA)
                .loadXmlMetaData(pm, "android.support.FILE_PROVIDER_PATHS")) {
            // Only the first external-path entry is used here, unlike the library, which also
            // reads root, files, cache and the other path types and picks the root that matches
            // the file most closely.
            for (int type = xml.next(); type != XmlPullParser.END_DOCUMENT; type = xml.next()) {
                if (type == XmlPullParser.START_TAG && "external-path".equals(xml.getName())) {
                    File dir = new File(Environment.getExternalStorageDirectory(), xml.getAttributeValue(null, "path"));
                    return new AbstractMap.SimpleEntry<>(xml.getAttributeValue(null, "name"), dir.toPath().normalize().toFile());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("The paths of " + authority + " cannot be read", e);
        }
        throw new IllegalStateException(authority + " declares no external-path");
    }

    private File fileFor(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return new File(root(getContext(), uri.getAuthority()).getValue(), TextUtils.join("/", segments.subList(1, segments.size())));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = fileFor(uri);
        String[] columns = projection != null ? projection : new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        MatrixCursor.RowBuilder row = cursor.newRow();
        for (String column : columns) {
            row.add(OpenableColumns.DISPLAY_NAME.equals(column) ? file.getName()
                    : OpenableColumns.SIZE.equals(column) ? (Object) file.length() : null);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Shared files are read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Shared files are read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The library's delete removes the file and returns 1, or 0 if it could not, whereas this
        // stub throws.
        throw new UnsupportedOperationException("Shared files are read only");
    }
}
