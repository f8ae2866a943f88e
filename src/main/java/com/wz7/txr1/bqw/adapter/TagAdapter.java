/*
 * Shows a list of tag strings, one per row of item_tag_create. The list arrives through setTags,
 * and each bind reads its entry by position. The caller owns the list and the refreshes.
 */
package com.wz7.txr1.bqw.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wz7.txr1.bqw.R;

import java.util.List;

/**
 * description: 标签适配器
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.ViewHolder> {

    // 标签数据
    public List<String> tags;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_create, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each row shows the string at its position, with no formatting.
        holder.tvTagName.setText(tags.get(position));
    }

    @Override
    public int getItemCount() {
        // tags must be set before RecyclerView asks for the count, since it is read directly.
        return tags.size();
    }

    /**
     * The list is kept by reference and rows are not redrawn here, so the caller must notify after
     * setting or editing it.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTagName)
        public TextView tvTagName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
