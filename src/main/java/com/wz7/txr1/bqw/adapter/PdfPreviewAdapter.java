/*
 * Shows PDF page thumbnails and marks one page, chosen by a single stored index, by making its
 * viewTag visible. A tap reports the page's current adapter position to OnPageClickListener.
 * setSelectedPosition only stores the index, so the caller must notify the old and new positions,
 * or the whole list, before the marks redraw.
 */
package com.wz7.txr1.bqw.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wz7.txr1.bqw.R;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 描述: （PDF页面预览列表适配器）
 */
public class PdfPreviewAdapter extends RecyclerView.Adapter<PdfPreviewAdapter.ViewHolder> {

    public List<String> paths;
    public OnPageClickListener listener;
    /**
     * Starts at 0, so the first page is marked until it is set otherwise; a value outside 0 to
     * size minus 1 marks no page.
     */
    public int selectedPosition;

    public PdfPreviewAdapter(List<String> imagePaths, OnPageClickListener listener) {
        this.paths = imagePaths;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdf_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(holder.itemView.getContext())
                .load(paths.get(position))
                .into(holder.ivPreview);

        // Both branches set visibility, so a recycled holder never keeps a stale mark.
        if(selectedPosition == position) {
            holder.viewTag.setVisibility(View.VISIBLE);
        } else {
            holder.viewTag.setVisibility(View.GONE);
        }

        // Reads the position when the tap happens, which can be -1 (NO_POSITION) if the item has
        // been removed in the meantime; taps are ignored when listener is null.
        holder.clRootView.setOnClickListener(view -> {
            if(listener != null) {
                listener.onPageClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Changes no view by itself; the mark moves only when the affected rows are rebound.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPreview)
        public ImageView ivPreview;
        @BindView(R.id.viewTag)
        public View viewTag;
        @BindView(R.id.clRootView)
        public ConstraintLayout clRootView;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the adapter position of the tapped page at the time of the click.
     */
    public interface OnPageClickListener {
        void onPageClick(int position);
    }
}
