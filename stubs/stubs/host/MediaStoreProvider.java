// Stand-in for the device's media store (MediaStore's "media" provider), which Robolectric lacks: it
// indexes the files really in the device's shared storage and answers MediaStore queries over them.
package stubs.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A working "media" provider over the files of the device's shared storage (Pictures,
 * DCIM, Download, Documents, ... scanned recursively; hidden files and the app-private "Android" folder
 * left out). It answers content://media/<volume>/images/media[/id] (images only) and
 * content://media/<volume>/file[/id] (every file) with the MediaStore columns (_id, _data, _display_name,
 * title, mime_type, media_type, _size, date_added, date_modified, datetaken, bucket_id,
 * bucket_display_name, relative_path, width, height, orientation, is_pending). The index is an in-memory
 * SQLite table refreshed from the disk before each call, so the caller's projection, selection, arguments
 * and sort order are evaluated by SQLite as on the device. insert() creates the file (images in Pictures/),
 * openFile() opens it, update() takes is_pending, delete() removes the file. Pending items are hidden from
 * queries, as MediaStore does.
 */
public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "media";

    private static final int IMAGES = 1;
    private static final int IMAGES_ID = 2;
    private static final int FILES = 3;
    private static final int FILES_ID = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The volume segment is a wildcard, so every volume name, "internal" included, is served
        // from the same shared storage; on a device the internal volume holds its own system
        // media.
        MATCHER.addURI(AUTHORITY, "*/images/media", IMAGES);
        MATCHER.addURI(AUTHORITY, "*/images/media/#", IMAGES_ID);
        MATCHER.addURI(AUTHORITY, "*/file", FILES);
        MATCHER.addURI(AUTHORITY, "*/file/#", FILES_ID);
    }

    private SQLiteDatabase db;
    /** _id of each indexed path; ids stay the same while the file exists. */
    private final Map<String, Long> ids = new HashMap<>();
    /** lastModified/length of each indexed path when its row was written. */
    private final Map<String, String> stamps = new HashMap<>();
    private final Set<String> pending = new HashSet<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " mime_type TEXT, media_type INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " datetaken INTEGER, bucket_id INTEGER, bucket_display_name TEXT, relative_path TEXT,"
                + " width INTEGER, height INTEGER, orientation INTEGER, is_pending INTEGER)");
        return true;
    }

    /** The folder that holds the public folders (Robolectric keeps them apart from getExternalStorageDirectory). */
    private static File root() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getParentFile();
    }

    /** Brings the table in line with the files on disk. */
    private void scan() {
        List<File> files = new ArrayList<>();
        File[] top = root().listFiles();
        if (top != null) {
            for (File f : top) {
                if (!f.getName().equals("Android")) {
                    walk(f, files);
                }
            }
        }
        Set<String> seen = new HashSet<>();
        db.beginTransaction();
        try {
            for (File f : files) {
                String path = f.getAbsolutePath();
                seen.add(path);
                if (!stamp(f).equals(stamps.get(path))) {
                    writeRow(f);
                }
            }
            for (String path : new ArrayList<>(ids.keySet())) {
                if (!seen.contains(path)) {
                    db.delete("files", "_id = ?", new String[]{String.valueOf(ids.remove(path))});
                    stamps.remove(path);
                    pending.remove(path);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** What tells a changed file: its lastModified/length. */
    private static String stamp(File f) {
        return f.lastModified() + "/" + f.length();
    }

    private static void walk(File f, List<File> out) {
        // Only dot-named files and folders are skipped. A folder holding a .nomedia file is still
        // indexed here, unlike on a device, where MediaStore hides it.
        if (f.getName().startsWith(".")) {
            return;
        }
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) {
                    walk(c, out);
                }
            }
        } else if (f.isFile()) {
            out.add(f);
        }
    }

    private static String mimeType(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime != null ? mime : URLConnection.guessContentTypeFromName(name);
    }

    /** MediaStore.Files.FileColumns.MEDIA_TYPE_* of a MIME type. */
    private static int mediaType(String mime) {
        if (mime == null) return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        if (mime.startsWith("image/")) return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        if (mime.startsWith("video/")) return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        if (mime.startsWith("audio/")) return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
        if (mime.startsWith("text/") || mime.startsWith("application/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_DOCUMENT;
        }
        return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
    }

    /** Writes the row of one file (a new _id the first time the path is seen). */
    private long writeRow(File f) {
        String path = f.getAbsolutePath();
        Long id = ids.get(path);
        if (id == null) {
            id = nextId++;
            ids.put(path, id);
        }
        String name = f.getName();
        String mime = mimeType(name);
        File parent = f.getParentFile();
        String relative = root().toURI().relativize(parent.toURI()).getPath();
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("_data", path);
        v.put("_display_name", name);
        v.put("title", name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
        v.put("mime_type", mime);
        v.put("media_type", mediaType(mime));
        v.put("_size", f.length());
        // Both dates come from lastModified here. On a device date_added is when the item entered
        // the index, and datetaken comes from the image's EXIF date where it has one.
        v.put("date_added", f.lastModified() / 1000);
        v.put("date_modified", f.lastModified() / 1000);
        v.put("datetaken", f.lastModified());
        v.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        v.put("bucket_display_name", parent.getName());
        v.put("relative_path", relative);
        // Orientation is fixed at 0 here, while a device reads it from EXIF. Only images get width
        // and height here, whereas a device also records them for videos.
        v.put("orientation", 0);
        v.put("is_pending", pending.contains(path) ? 1 : 0);
        if (mime != null && mime.startsWith("image/")) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, bounds);
            } catch (IOException e) {
                bounds.outWidth = 0;
            }
            if (bounds.outWidth > 0) {
                v.put("width", bounds.outWidth);
                v.put("height", bounds.outHeight);
            }
        }
        db.replace("files", null, v);
        stamps.put(path, stamp(f));
        return id;
    }

    /** WHERE clause of a URI (images only / one id) joined with the caller's selection. */
    private static String where(int match, String selection, boolean withPending) {
        StringBuilder sb = new StringBuilder(withPending ? "1" : "is_pending = 0");
        if (match == IMAGES || match == IMAGES_ID) {
            sb.append(" AND media_type = ").append(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        }
        if (match == IMAGES_ID || match == FILES_ID) {
            sb.append(" AND _id = ?");
        }
        if (selection != null && !selection.isEmpty()) {
            sb.append(" AND (").append(selection).append(')');
        }
        return sb.toString();
    }

    /** The id of an item URI goes in front of the caller's arguments. */
    private static String[] args(int match, Uri uri, String[] selectionArgs) {
        List<String> all = new ArrayList<>();
        if (match == IMAGES_ID || match == FILES_ID) {
            all.add(uri.getLastPathSegment());
        }
        if (selectionArgs != null) {
            all.addAll(Arrays.asList(selectionArgs));
        }
        return all.toArray(new String[0]);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            return null;
        }
        scan();
        Cursor c = db.query("files", projection, where(match, selection, false), args(match, uri, selectionArgs),
                null, null, sortOrder);
        c.getCount();
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public synchronized String getType(Uri uri) {
        int match = MATCHER.match(uri);
        if (match != IMAGES_ID && match != FILES_ID) {
            // Collection URIs give null here; on a device they give a directory type such as
            // vnd.android.cursor.dir/image.
            return null;
        }
        File f = fileOf(match, uri);
        return f == null ? null : mimeType(f.getName());
    }

    /** Creates the file of a new item (images in Pictures/ unless relative_path says otherwise). */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        if (match != IMAGES && match != FILES) {
            throw new IllegalArgumentException("Unsupported URI for insert: " + uri);
        }
        String mime = values.getAsString("mime_type");
        String name = values.getAsString("_display_name");
        if (name == null || name.isEmpty()) {
            name = match == IMAGES ? "Image" : "File";
        }
        String ext = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        if (ext != null && !mime.equals(mimeType(name))) {
            name = name + "." + ext;
        }
        String relative = values.getAsString("relative_path");
        if (relative == null) {
            // Any relative_path is accepted here. On a device an image insert outside the allowed
            // top folders, such as Pictures or DCIM, is rejected with IllegalArgumentException.
            relative = match == IMAGES ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_DOWNLOADS;
        }
        File dir = new File(root(), relative);
        dir.mkdirs();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String suffix = dot > 0 ? name.substring(dot) : "";
        File file = new File(dir, name);
        for (int n = 1; file.exists(); n++) {
            file = new File(dir, base + " (" + n + ")" + suffix);
        }
        try {
            if (!file.createNewFile()) {
                throw new IOException("cannot create " + file);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Integer isPending = values.getAsInteger("is_pending");
        if (isPending != null && isPending == 1) {
            pending.add(file.getAbsolutePath());
        }
        long id = writeRow(file);
        Uri itemUri = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(itemUri, null);
        return itemUri;
    }

    /** Only is_pending can be changed; the other columns come from the file itself. */
    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            return 0;
        }
        scan();
        // Only is_pending is honoured. On a device update also renames or moves the file when
        // _display_name or relative_path changes, but here those values are ignored.
        Integer isPending = values.getAsInteger("is_pending");
        int count = 0;
        for (String path : paths(match, uri, selection, selectionArgs)) {
            if (isPending != null) {
                if (isPending == 1) {
                    pending.add(path);
                } else {
                    pending.remove(path);
                }
                writeRow(new File(path));
            }
            count++;
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /** Deletes the files of the matching items. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            return 0;
        }
        scan();
        List<String> paths = paths(match, uri, selection, selectionArgs);
        for (String path : paths) {
            new File(path).delete();
        }
        scan();
        if (!paths.isEmpty()) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return paths.size();
    }

    /** Paths of the items a URI and selection name, pending ones included. */
    private List<String> paths(int match, Uri uri, String selection, String[] selectionArgs) {
        List<String> paths = new ArrayList<>();
        try (Cursor c = db.query("files", new String[]{"_data"}, where(match, selection, true),
                args(match, uri, selectionArgs), null, null, null)) {
            while (c.moveToNext()) {
                paths.add(c.getString(0));
            }
        }
        return paths;
    }

    private File fileOf(int match, Uri uri) {
        scan();
        List<String> paths = paths(match, uri, null, null);
        return paths.isEmpty() ? null : new File(paths.get(0));
    }

    /** Opens the file of one item ("r", "w", "rw", ...). */
    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int match = MATCHER.match(uri);
        File f = match == IMAGES_ID || match == FILES_ID ? fileOf(match, uri) : null;
        if (f == null) {
            throw new FileNotFoundException("No item at " + uri);
        }
        return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
    }
}
