/*
 * Shows the photo paths in a list as rounded, centre-cropped thumbnails, each with a remove
 * button. The adapter reads the caller's list by reference and does not change it. A tap on remove
 * passes the row's current adapter position to the listener, which is left to change the list and
 * notify.
 */
package com.wz7.txr1.bqw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.wz7.txr1.bqw.R;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class TakePhotoPreviewAdapter extends RecyclerView.Adapter<TakePhotoPreviewAdapter.ViewHolder> {

    public Context context;
    public List<String> photos;
    public OnPhotoRemoveListener listener;

    public TakePhotoPreviewAdapter(Context context, List<String> photos, OnPhotoRemoveListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_take_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The 4dp radius is converted to pixels and applied after the centre-crop.
        RoundedCorners roundedCorners = new RoundedCorners(SizeUtils.dp2px(4.0F));
        RequestOptions options =
                RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), roundedCorners));
        // Glide loads into the reused ImageView, which replaces any earlier request on that view.
        Glide.with(context).load(photos.get(position)).apply(options).into(holder.ivPhoto);

        // A new click listener replaces the old one on every bind, so a reused row never keeps a
        // stale callback.
        holder.ivRemove.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time rather than taken from the bind's position
                // argument, so it stays correct after earlier rows are removed. During a pending
                // update it can be RecyclerView.NO_POSITION (-1).
                listener.onRemove(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPhoto)
        public ImageView ivPhoto;
        @BindView(R.id.ivRemove)
        public ImageView ivRemove;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The listener receives the tapped row's adapter position as an index into the photos list.
     */
    public interface OnPhotoRemoveListener {
        void onRemove(int pos);
    }
}
