package com.wz7.txr1.bqw.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.wz7.txr1.bqw.R;

import com.bumptech.glide.Glide;
import f.scanner.image.core.filter.FilterType;
import f.p.a.a.imaging.BitmapUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Shows each photo path in a PhotoView with the current FilterType applied. All per-item state is
 * kept in maps keyed by adapter position.
 */
public class PhotoEditorAdapter extends RecyclerView.Adapter<PhotoEditorAdapter.ViewHolder> {

    public List<String> photos;
    public Context context;
    public FilterType displayMode = FilterType.ORIGINAL;
    /**
     * The last bitmap shown for each position, either filtered or original. rotateItem rotates
     * this bitmap further.
     */
    public SparseArray<Bitmap> bitmapCache;
    /**
     * Marks the positions whose bitmapCache entry is rendered in the current displayMode (set once a
     * filter thread's result is in). setFilterMode clears it to force a fresh decode.
     */
    public SparseBooleanArray processedFlags;
    /**
     * Total rotation in degrees for each position. It is reapplied to the freshly decoded source
     * on every rebind.
     */
    public SparseIntArray rotations;
    /**
     * The decoded and rotated source bitmap for each position, before any filter.
     */
    public HashMap<Integer, Bitmap> filteredBitmaps;
    public PhotoEditorAdapter(List<String> photos, Context context) {
        this.photos = photos;
        this.context = context;
        bitmapCache = new SparseArray<>();
        processedFlags = new SparseBooleanArray();
        rotations = new SparseIntArray();
        filteredBitmaps = new HashMap<>();
    }

    @NonNull
    @Override
    public PhotoEditorAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_preview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The cache is reused only when a bitmap exists and the position is flagged. Both
        // conditions are needed because a mode change clears only the flags.
        if (bitmapCache.get(position) != null && processedFlags.get(position))  {
            Log.i("onBindViewHolder","onBindViewHolder2: ");
            holder.photoView.setTag(R.id.photoView, null);
            holder.photoView.setImageBitmap(bitmapCache.get(position));
        }else {
            // Decoding starts again from the path, and the stored rotation is then applied, so
            // earlier rotations carry over into any new filter.
            Bitmap bitmap = BitmapUtils.decodeScaledBitmap(photos.get(position));
            bitmap = BitmapUtils.rotateBitmapByDegrees(bitmap, rotations.get(position));
            // A filter thread shows its result only while the view still shows this bind.
            holder.photoView.setTag(R.id.photoView, bitmap);
            switch (displayMode) {
                case ORIGINAL:
                    holder.photoView.setImageBitmap(bitmap);
                    // Only ORIGINAL fills bitmapCache right away. Filter modes fill it later on
                    // the UI thread, once their worker thread is done.
                    bitmapCache.put(holder.getAdapterPosition(), bitmap);
                    processedFlags.put(position, true);
                    break;
                case BLACK_WHITE:
                    applyBlackWhite(holder.photoView, bitmap, holder.getAdapterPosition());
                    break;
                case SHARPEN:
                    applySharpen(holder.photoView, bitmap, holder.getAdapterPosition());
                    break;
                case ENHANCE:
                    applyEnhance(holder.photoView, bitmap, holder.getAdapterPosition());
                    break;
                case GRAY:
                    applyGray(holder.photoView, bitmap, holder.getAdapterPosition());
                    break;
            }
            filteredBitmaps.put(position, bitmap);
        }
    }

    /**
     * Each filter runs on its own new thread. The result is handed back on the UI thread through
     * photoView.post: it goes into the caches only if it is still the latest bind of that position
     * in this mode, and into the view only if the view still shows that bind.
     */
    public final void applyBlackWhite(PhotoView photoView, Bitmap bitmap, int position) {
        new Thread(()->{
            Bitmap finalBitmap = BitmapUtils.binarizeBitmap(bitmap);
            photoView.post(() -> showFiltered(photoView, bitmap, position, finalBitmap));
        }).start();
    }

    public final void applySharpen(PhotoView photoView, Bitmap bitmap, int position) {
        new Thread(() -> {
            Bitmap finalBitmap = BitmapUtils.sharpenBitmap(bitmap,1.2125984f);
            photoView.post(() -> showFiltered(photoView, bitmap, position, finalBitmap));
        }).start();
    }

    public final void applyGray(PhotoView photoView, Bitmap bitmap, int position) {
        new Thread(() -> {
            Bitmap finalBitmap = BitmapUtils.grayscaleBitmap(bitmap);
            photoView.post(() -> showFiltered(photoView, bitmap, position, finalBitmap));
        }).start();
    }

    public final void applyEnhance(PhotoView photoView, Bitmap bitmap, int position) {
        new Thread(() -> {
            Bitmap finalBitmap = BitmapUtils.adjustColorScale(Objects.requireNonNull(bitmap), 1.2125984f);
            photoView.post(() -> showFiltered(photoView, bitmap, position, finalBitmap));
        }).start();
    }

    public final void showFiltered(PhotoView photoView, Bitmap source, int position, Bitmap filtered) {
        if (filteredBitmaps.get(position) != source) return;
        bitmapCache.put(position, filtered);
        processedFlags.put(position, true);
        if (photoView.getTag(R.id.photoView) == source) Glide.with(context).load(filtered).into(photoView);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.photoView)
        public PhotoView photoView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public void rotateItem(int angle,int position){
        Bitmap bitmap = BitmapUtils.rotateBitmapByDegrees(bitmapCache.get(position), angle);
        bitmapCache.put(position,bitmap);
        notifyItemChanged(position);
        // Rotation is kept modulo 360: 270 + 180 = 450 becomes 90. A negative angle stays
        // negative, so 0 + -90 gives -90.
        rotations.put(position, (rotations.get(position) + angle) % 360);
    }

    /**
     * After the page at position left photos, moves the state of the pages behind it one place
     * down, so each key stays its page's index (export and rebinds read the caches by index).
     */
    public void shiftAfterRemoval(int position) {
        for (int i = position; i < photos.size(); i++) {
            Bitmap next = bitmapCache.get(i + 1);
            if (next != null) bitmapCache.put(i, next); else bitmapCache.remove(i);
            processedFlags.put(i, processedFlags.get(i + 1));
            rotations.put(i, rotations.get(i + 1));
            filteredBitmaps.put(i, filteredBitmaps.get(i + 1));
        }
        bitmapCache.remove(photos.size());
        processedFlags.delete(photos.size());
        rotations.delete(photos.size());
        filteredBitmaps.remove(photos.size());
    }

    public void setFilterMode(FilterType displayMode) {
        // Clearing the flags makes every item decode and filter again. rotations are kept, so the
        // new filter applies to the rotated image.
        filteredBitmaps.clear();
        processedFlags.clear();//每次过滤都得更新以达到更新缓存数据的目的
        this.displayMode = displayMode;
       notifyDataSetChanged();
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller affect what the
     * adapter shows.
     */
    public SparseArray<Bitmap> getBitmapCache() {
        return bitmapCache;
    }

    public HashMap<Integer, Bitmap> getFilteredBitmaps() {
        return filteredBitmaps;
    }
}
