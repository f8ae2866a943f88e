/*
 * Lists TagResult entries by their tag text and sends three gestures on each item to one
 * TagListener. A tap sends the tag text, a long press sends the position, and a tap on the delete
 * icon sends both. The delete icon is shown only for tags whose isSelect flag is set. The listener
 * can be supplied after construction through setTagListener and is read when each gesture happens.
 */
package com.wz7.txr1.bqw.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wz7.txr1.bqw.R;
import com.wz7.txr1.bqw.bean.TagResult;

import java.util.List;

public class RecommendTagAdapter extends RecyclerView.Adapter<RecommendTagAdapter.ViewHolder> {

    public List<TagResult> tags;

    public TagListener listener;


    public RecommendTagAdapter(List<TagResult> tags) {
        this.tags = tags;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_tag, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TagResult tag = tags.get(position);
        holder.tvTagName.setText(tag.realmGet$tag());
        // The tag text is captured at bind time, so a later change to the list reaches this
        // listener only after the item is rebound.
        holder.flRootView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTagClick(tag.realmGet$tag());
            }
        });
        Log.i("fweafwafwa", "onBindViewHolder: " + tag.isSelect);
        // Both branches set the visibility because a recycled holder keeps whatever the previous
        // tag left. isSelect alone decides whether delete shows.
        if(tag.isSelect){
            holder.ivDelete.setVisibility(View.VISIBLE);
        }else {
            holder.ivDelete.setVisibility(View.GONE);
        }

        // Consumed, so releasing the long press does not also click (add) the tag.
        holder.flRootView.setOnLongClickListener(v -> {
            listener.onTagLongClick(holder.getAdapterPosition());
            return true;
        });

        //删除事件
        holder.ivDelete.setOnClickListener(v ->{
            // The position is read at click time while the name is the one bound earlier. Both
            // refer to the same tag as long as the list has not changed without a rebind.
            if (listener!=null){
                listener.onTagDelete(holder.getAdapterPosition(),tag.realmGet$tag());
            }
        });

    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTagName)
        public TextView tvTagName;
        @BindView(R.id.flRootView)
        public FrameLayout flRootView;

        @BindView(R.id.ivDelete)
        public ImageView ivDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface TagListener {
        void onTagClick(String tag);
        void onTagLongClick(int position);
        void onTagDelete(int position, String tagName);
    }

    public void setTagListener(TagListener listener) {
        this.listener = listener;
    }

}
