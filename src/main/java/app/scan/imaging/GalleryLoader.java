/*
 * Queries the media store's images for one folder through a LoaderManager and reports the cursor.
 * attach must come first to store the context, the activity's LoaderManager and the Callback. Each
 * load then restarts loader LOADER_ID with the folder in a Bundle; onCreateLoader reads it back
 * and builds the query through createLoader, and onLoadFinished passes the cursor on. detach
 * destroys the loader and drops the callback, so later results are ignored.
 */
package app.scan.imaging;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.wz7.txr1.bqw.bean.ImageFolder;

/**
 * Loads the pictures of one folder (or of all, for null or the "all" folder), newest first, in
 * rows GalleryPhoto.valueOf reads, and hands the cursor to the attached Callback.
 */
public class GalleryLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * One fixed id, so each restartLoader replaces the running query instead of adding another.
     */
    public static final int LOADER_ID = 2;
    public Context context;
    public LoaderManager loaderManager;
    public Callback callback;

    public void attach(FragmentActivity activity, Callback callback) {
        this.context = activity;
        this.loaderManager = LoaderManager.getInstance(activity);
        this.callback = callback;
    }

    public void load(@Nullable ImageFolder folder) {
        Bundle args = new Bundle();
        // A null folder is stored as is and read back as null, which createLoader treats as all
        // pictures.
        args.putParcelable("imageFolder", folder);
        loaderManager.restartLoader(LOADER_ID, args, this);
    }

    public void detach() {
        if (loaderManager != null) loaderManager.destroyLoader(LOADER_ID);
        callback = null;
    }

    /** The query of one folder's pictures; GalleryFragment uses it as well. */
    public static Loader<Cursor> createLoader(Context context, @Nullable ImageFolder folder) {
        // Null or the "all" folder means no selection; any other folder is filtered by its id
        // through BUCKET_ID=?.
        boolean all = folder == null || folder.isAll();
        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE},
                all ? null : MediaStore.Images.Media.BUCKET_ID + "=?", all ? null : new String[]{folder.id},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return createLoader(context, args == null ? null : args.getParcelable("imageFolder"));
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // After detach the callback is null, so a late result is dropped.
        if (callback == null) return;
        // A null or empty cursor goes to onDataEmpty, so loadPhotos always gets at least one row.
        if (data == null || data.getCount() == 0) callback.onDataEmpty();
        else callback.loadPhotos(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    public interface Callback {
        void loadPhotos(Cursor cursor);

        void onDataEmpty();
    }
}
