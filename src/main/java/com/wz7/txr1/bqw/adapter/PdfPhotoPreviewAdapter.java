/*
 * Shows PDF page photos full size, one per item, loaded by path with Glide into a PhotoView that
 * supports zooming. The list of image paths is the only state: its size is the item count, and
 * each position loads the matching path. The adapter has no click handling or selection, so any
 * page tracking is done by its host.
 */
package com.wz7.txr1.bqw.adapter;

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

import java.util.List;

/**
 * 功能描述: (PDF文件照片翻页预览适配器)
 */
public class PdfPhotoPreviewAdapter extends RecyclerView.Adapter<PdfPhotoPreviewAdapter.ViewHolder> {

    public List<String> imagePaths;
    /**
     * Keeps the caller's list itself, so changes made to it later appear only after the adapter is
     * notified.
     */
    public PdfPhotoPreviewAdapter(List<String> paths) {
        this.imagePaths = paths;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The row view's context sets the Glide lifecycle, and each bind replaces any earlier load
        // into the same PhotoView.
        Glide.with(holder.itemView.getContext())
                .load(imagePaths.get(position))
                .into(holder.photoView);
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photoView)
        public PhotoView photoView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
