/*
 * Shows photo rows from a cursor in a RecyclerView and keeps a list of selected photos that the
 * listener receives after each change. The cursor arrives through swapCursor, which also records
 * the _id column used for stable item ids; until then the adapter reports zero items. Binding
 * moves the cursor to the position, builds a GalleryPhoto from that row and draws it as selected
 * when selectedPhotos contains it. Taps on the badge or the check icon go to toggleSelection. In
 * multi-select mode it keeps the selected photos numbered 1..n in selection order; in
 * single-select mode it allows one at a time. Taps on the image go to onItemClick.
 */
package com.wz7.txr1.bqw.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.wz7.txr1.bqw.R;
import com.wz7.txr1.bqw.bean.GalleryPhoto;

import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    public Context context;
    public boolean multiSelect;//单选还是多选

    /**
     * Kept in selection order. contains, indexOf and remove match entries through
     * GalleryPhoto.equals, not by object identity.
     */
    public List<GalleryPhoto> selectedPhotos;//已经选中的图片
    public GalleryListener listener;
    public Cursor cursor;
    /**
     * Column index of "_id" in the current cursor; -1 when there is no cursor.
     */
    public int rowIdColumn;

    public GalleryAdapter(Context context, boolean multiSelect, GalleryListener listener) {
        this.context = context;
        this.multiSelect = multiSelect;
        this.listener = listener;
        // Item ids come from the cursor's _id column, so RecyclerView can match rows to views
        // across notifyDataSetChanged.
        setHasStableIds(true);
        selectedPhotos = new ArrayList<>();
    }

    public final boolean isCursorUsable(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Binding without a usable cursor or at a row the cursor cannot reach fails loudly rather
        // than showing a blank cell.
        if (!isCursorUsable(cursor)) {
            throw new IllegalStateException("Cannot bind view holder when cursor is in invalid state.");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("Could not move cursor to position " + position + " when trying to bind view holder");
        }
        GalleryPhoto item = GalleryPhoto.valueOf(cursor);
        Glide.with(context).load(UriUtils.uri2File(item.getContentUri()).getAbsolutePath()).into(holder.ivGallery);
        if (selectedPhotos.contains(item)) {
            if (multiSelect) {
                holder.ivSelect.setImageResource(R.mipmap.ic_select_n);
                holder.tvSelectCount.setVisibility(View.VISIBLE);
                // The number shown comes from the entry stored in selectedPhotos, which
                // toggleSelection and reindexIndicators keep current, not from the item just built
                // from the cursor.
                holder.tvSelectCount.setText(String.valueOf(selectedPhotos.get(selectedPhotos.indexOf(item)).txtIndicator));
                holder.viewBg.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelect.setImageResource(R.mipmap.ic_select_s);
                holder.viewBg.setVisibility(View.VISIBLE);
            }
        } else {

            holder.ivSelect.setImageResource(R.mipmap.ic_select_n);
            holder.tvSelectCount.setVisibility(View.GONE);
            holder.viewBg.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind so they capture this row's item, because recycled
        // holders are reused for other rows.
        holder.tvSelectCount.setOnClickListener(view -> toggleSelection(holder, item));
        holder.ivSelect.setOnClickListener(view -> toggleSelection(holder, item));
        holder.ivGallery.setOnClickListener(view -> {
            if (listener != null) {
                // getAdapterPosition is read at click time instead of the bind-time position, so
                // the position stays correct if items moved after binding.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false));
    }

    /**
     * 图片点击选中处理函数
     */
    public final void toggleSelection(@NonNull ViewHolder holder, GalleryPhoto item) {
        // A file shorter than 100 bytes is refused with a toast, and neither the selection nor the
        // listener changes.
        if (UriUtils.uri2File(item.getContentUri()).length() < 100) {
            ToastUtils.showShort(R.string.toast_photo_error);
            return;
        }
        if (multiSelect) {
            if (selectedPhotos.contains(item)) {
                // 多选模式且已选中状态
                int indicator = selectedPhotos.get(selectedPhotos.indexOf(item)).txtIndicator;
                // The removed photo's number is read before removal so later numbers can shift
                // down. For example, with A=1, B=2 and C=3, deselecting B passes 2, and C becomes
                // 2.
                selectedPhotos.remove(item);// 取消选中状态
                reindexIndicators(indicator);// 重新索引序号
                holder.ivSelect.setImageResource(R.mipmap.ic_select_n);
                holder.tvSelectCount.setVisibility(View.GONE);
                item.isSelect = false;
                holder.viewBg.setVisibility(View.GONE);
            } else {
                item.isSelect = true;
                // 多选模式且未选中状态
                item.txtIndicator = selectedPhotos.size() + 1;
                // The new photo is numbered one past the current count; with two already selected,
                // it gets 3, which is also the size shown on the next line.
                selectedPhotos.add(item);// 添加选中状态

                holder.tvSelectCount.setVisibility(View.VISIBLE);
                holder.tvSelectCount.setText(String.valueOf(selectedPhotos.size()));
                holder.viewBg.setVisibility(View.VISIBLE);
            }
        } else {
            if (selectedPhotos.contains(item)) {
                // 单选模式且已选中状态
                selectedPhotos.remove(item);
                holder.ivSelect.setImageResource(R.mipmap.ic_select_n);
                item.isSelect = false;
                item.txtIndicator = 0;
                holder.viewBg.setVisibility(View.GONE);
            } else {
                // In single-select mode a tap on another photo is ignored while one is already
                // selected, and the listener is not called.
                if (selectedPhotos.size() >= 1) {
                    //只能选择一张图片
                    return;
                }
                item.isSelect = true;
                // 单选模式且未选中状态
                item.txtIndicator = 1;
                // The single selection always carries number 1.
                selectedPhotos.add(item);
                holder.ivSelect.setImageResource(R.mipmap.ic_select_s);
                holder.viewBg.setVisibility(View.VISIBLE);
            }
        }
        // The listener receives the live list, not a copy, so later toggles change what it holds.
        if (listener != null) {
            listener.onSelectionChanged(holder.getAdapterPosition(), selectedPhotos);
        }
    }

    /**
     * 获取item数量
     */
    @Override
    public int getItemCount() {
        if (isCursorUsable(cursor)) {
            return cursor.getCount();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        Log.i("fjoiajefw", "getItemId: " + position);
        if (!isCursorUsable(cursor)) {
            throw new IllegalStateException("Cannot lookup item id when cursor is in invalid state.");
        } else if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("Could not move cursor to position " + position + " when trying to get an item id");
        } else {
            Log.i("fewafawf", "getItemId: " + cursor.getLong(rowIdColumn) + "     mRowIDColumn: " + rowIdColumn);
            // The stable id is the row's _id value, read after moving the cursor to the position.
            return cursor.getLong(rowIdColumn);
        }
    }

    /**
     * 设置已经选中的图片列表
     */
    public void setSelectedPhotos(List<GalleryPhoto> selectPhotos) {
        // A null list leaves the current selection untouched; any other list replaces it.
        if (selectPhotos == null) {
            return;
        }
        this.selectedPhotos.clear();
        this.selectedPhotos.addAll(selectPhotos);
        // Renumbers entries 1..n in list order, so a list [X, Y] gives X=1 and Y=2, whatever
        // numbers they carried before.
        for (int i = 0; i < selectedPhotos.size(); i++) {
            GalleryPhoto photoBean = selectedPhotos.get(i);
            photoBean.txtIndicator = i + 1;
        }
    }

    public void swapCursor(Cursor cursor) {
        // Passing the current cursor again does nothing, so no redraw happens.
        if (cursor == this.cursor) {
            return;
        } else if (cursor != null) {
            this.cursor = cursor;
            // getColumnIndexOrThrow throws if the cursor has no "_id" column; this happens before
            // the field is used for ids.
            this.rowIdColumn = cursor.getColumnIndexOrThrow("_id");
            this.notifyDataSetChanged();
        } else {
            // The removal is announced with the old count before the cursor is dropped, because
            // getItemCount returns 0 once the cursor is null.
            this.notifyItemRangeRemoved(0, this.getItemCount());
            this.cursor = null;
            this.rowIdColumn = -1;
        }
    }


    public interface GalleryListener {

        void onSelectionChanged(int position, List<GalleryPhoto> selectedPhotos);

        void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.clRootView)
        public ConstraintLayout clRootView;

        @BindView(R.id.ivGallery)
        public ImageView ivGallery;

        @BindView(R.id.ivSelect)
        public ImageView ivSelect;

        @BindView(R.id.tvSelectCount)
        public TextView tvSelectCount;

        @BindView(R.id.viewBg)
        public View viewBg;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }


    /**
     * 更新操作序号
     */
    public final void reindexIndicators(int startIndicator) {
        // Only numbers above the removed one drop by one; lower numbers keep their value, so the
        // sequence stays 1..n. A full redraw follows because several visible badges may change.
        for (GalleryPhoto item : selectedPhotos) {
            // 更新图片序号（后续图片序号-1）
            int index = item.txtIndicator;
            if (index > startIndicator) {
                item.txtIndicator = index - 1;
            }
        }
        // 刷新（全部）
        notifyDataSetChanged();
    }

}
