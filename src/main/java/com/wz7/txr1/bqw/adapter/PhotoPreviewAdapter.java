/*
 * Shows a list of GalleryPhoto items as rounded, center-cropped thumbnails loaded by Glide from
 * each item's content URI, and reports taps on an item's remove icon to a RemoveListener. The
 * adapter reads photos by index and never changes the list itself. Nothing here removes an item;
 * onRemove only receives the position.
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

import com.wz7.txr1.bqw.R;
import com.wz7.txr1.bqw.bean.GalleryPhoto;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class PhotoPreviewAdapter extends RecyclerView.Adapter<PhotoPreviewAdapter.ViewHolder> {

    public Context context;
    public List<GalleryPhoto> photos;
    public RemoveListener removeListener;

    public PhotoPreviewAdapter(Context context, List<GalleryPhoto> photos, RemoveListener listener) {
        this.context = context;
        this.photos = photos;
        this.removeListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_take_photo, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The crop runs before the rounding, so the corners are cut from the already cropped
        // image. SizeUtils converts the 4dp radius to pixels for the screen density.
        MultiTransformation transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(4.0F)));
        Glide
                .with(context)
                .load(photos.get(position).getContentUri())
                .apply(RequestOptions.bitmapTransform(transformation))
                .into(holder.ivPhoto);

        // The position is read when the click happens, not taken from the bind-time position, so
        // it stays correct after items above it move. It can be NO_POSITION (-1) while the holder
        // is being removed.
        holder.ivRemove.setOnClickListener(v -> {
            if (removeListener != null) {
                removeListener.onRemove(holder
                        .getAdapterPosition());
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

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface RemoveListener {
        void onRemove(int position);
    }
}
