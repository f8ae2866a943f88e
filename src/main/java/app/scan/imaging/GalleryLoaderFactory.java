/*
 * Builds a loader that queries every image's id and bucket, newest modified first, and in
 * loadInBackground folds those rows into a MatrixCursor of folders. Each bucket keeps the first
 * picture seen, which is its newest, as its cover. Rows follow the order in which buckets first
 * appear, so the folder holding the newest picture comes right after the "all" row.
 */
package app.scan.imaging;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.wz7.txr1.bqw.R;

import java.util.LinkedHashMap;

/**
 * Loader of the device's picture folders: one row per bucket (newest picture first, its cover),
 * after a first "all pictures" row whose bucket_id is "-1". Columns are those ImageFolder.valueOf
 * reads, plus _id for the CursorAdapter.
 */
public class GalleryLoaderFactory {

    public static Loader<Cursor> createLoader(Context context) {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC") {
            @Override
            public Cursor loadInBackground() {
                MatrixCursor folders = new MatrixCursor(new String[]{"_id", "bucket_id", "bucket_display_name", "uri", "count"});
                LinkedHashMap<String, Object[]> buckets = new LinkedHashMap<>();
                String allCover = null;
                long total = 0;
                Cursor photos = super.loadInBackground();
                if (photos != null) {
                    while (photos.moveToNext()) {
                        // Each picture's content URI is built from its id; the very first one
                        // becomes the cover of the "all" row.
                        String cover = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photos.getLong(0)).toString();
                        if (allCover == null) allCover = cover;
                        Object[] row = buckets.get(photos.getString(1));
                        if (row == null) {
                            // The _id is the bucket's position counting from 1, because 0 belongs
                            // to the "all" row. The count starts at 0 and is raised just below,
                            // even for the first picture.
                            row = new Object[]{buckets.size() + 1L, photos.getString(1), photos.getString(2), cover, 0L};
                            buckets.put(photos.getString(1), row);
                        }
                        // For example, three pictures in bucket A and one in bucket B give A a
                        // count of 3, B a count of 1 and a total of 4.
                        row[4] = (Long) row[4] + 1;
                        total++;
                    }
                    // The query cursor is closed here because only the folded MatrixCursor is
                    // returned.
                    photos.close();
                }
                // The "all" row is added even when nothing was found; its cover is then null and
                // its count 0.
                folders.addRow(new Object[]{0L, "-1", getContext().getString(R.string.all_photo), allCover, total});
                for (Object[] row : buckets.values()) folders.addRow(row);
                return folders;
            }
        };
    }
}
