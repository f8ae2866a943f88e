/*
 * Lists the search-type filter names in a BaseAdapter and colours the one that matches the current
 * searchType. Positions 0 to 3 stand for ALL, TITLE, TAG and CONTENT, so the types array must come
 * in that order. Rows reuse convertView and keep their ViewHolder in the view's tag. setSearchType
 * stores the new type and redraws the list so the highlight moves.
 */
package com.wz7.txr1.bqw.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wz7.txr1.bqw.R;

import app.scan.core.search.type.SearchType;

/**
 * description: 搜索结果类型 适配器
 */
public class SearchTypeAdapter extends BaseAdapter {
    // 搜索结果类型
    public String[] types;
    // 搜索结果筛选条件
    public SearchType searchType = SearchType.ALL;

    public SearchTypeAdapter(String[] types) {
        this.types = types;
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
        // The redraw re-runs getView for the visible rows, so the colour moves at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return types.length;
    }

    @Override
    public Object getItem(int position) {
        return types[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, because the names are a fixed array.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a freshly inflated view gets a new holder. A recycled convertView already carries
        // one in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_type, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The holder is read from the tag in both the new and the recycled case.
        holder = (ViewHolder) convertView.getTag();
        holder.tvAlbumName.setText(types[position]);
        // divide
        holder.viewDiv.setVisibility(position == types.length - 1 ? View.GONE : View.VISIBLE);
        // highlight the selected type
        holder.tvAlbumName.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.tv_b2));
        // Every row is first reset to tv_b2, so a recycled view loses an old highlight. Only the
        // row whose position matches searchType gets tv_FFE000; for example, TAG colours position
        // 2.
        switch (searchType) {
            case ALL:
                if (position == 0) {
                    holder.tvAlbumName.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.tv_FFE000));
                }
                break;
            case TITLE:
                if (position == 1) {
                    holder.tvAlbumName.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.tv_FFE000));
                }
                break;
            case TAG:
                if (position == 2) {
                    holder.tvAlbumName.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.tv_FFE000));
                }
                break;
            case CONTENT:
                if (position == 3) {
                    holder.tvAlbumName.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.tv_FFE000));
                }
                break;
            // Any other SearchType value leaves every row in the tv_b2 colour.
            default:
                holder.tvAlbumName.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.tv_b2));
                break;
        }
        return convertView;
    }

    public static class ViewHolder {
        @BindView(R.id.tvAlbumName)
        public TextView tvAlbumName;
        @BindView(R.id.viewDiv)
        public View viewDiv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
