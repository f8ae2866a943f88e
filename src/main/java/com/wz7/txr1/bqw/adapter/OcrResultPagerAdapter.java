/*
 * Pages through OCR result images, one per item, loading each path with Glide into a zoomable
 * PhotoView. The path list is the only state. Its size sets the page count, and each position
 * loads the entry at the same index. If the list is changed in place, the adapter must be
 * notified, or the page count and images fall out of step.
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
 * 功能描述: (OCR识别结果图片翻页预览适配器)
 */
public class OcrResultPagerAdapter extends RecyclerView.Adapter<OcrResultPagerAdapter.ViewHolder> {

    public List<String> imagePaths;
    /**
     * Keeps a reference to the caller's list, so later edits to that list show up only after a
     * notify call.
     */
    public OcrResultPagerAdapter(List<String> paths) {
        this.imagePaths = paths;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ocr_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The request is tied to the row view's context, so Glide follows that context's
        // lifecycle. Binding a recycled holder starts a new load into the same PhotoView, which
        // replaces the earlier request.
        Glide.with(holder.itemView.getContext())
                .load(imagePaths.get(position))
                .into(holder.ivPhoto);
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPhoto)
        public PhotoView ivPhoto;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
