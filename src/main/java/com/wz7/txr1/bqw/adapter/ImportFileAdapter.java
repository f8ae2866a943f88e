/*
 * Shows FileResult entries as rows with a name, a page count, a creation time, a type icon and a
 * selection mark, and reports taps on the mark to an OnSelectListener. The adapter only reads
 * isSelect and never changes it. For the mark to change, the onSelect handler has to update the
 * item and have the row rebound. setFiles swaps in a whole new list and redraws every row.
 */
package com.wz7.txr1.bqw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wz7.txr1.bqw.R;
import com.wz7.txr1.bqw.bean.FileResult;

import com.blankj.utilcode.util.TimeUtils;

import java.util.List;

/**
 * 描述: （导入文件列表适配器）
 */
public class ImportFileAdapter extends RecyclerView.Adapter<ImportFileAdapter.ViewHolder> {

    /**
     * Read by position in onBindViewHolder and sized in getItemCount, so it must not be null.
     */
    public List<FileResult> files;
    public Context context;
    /**
     * May be null; taps on the selection mark are then ignored.
     */
    public OnSelectListener listener;

    public ImportFileAdapter(Context context, List<FileResult> files, OnSelectListener listener) {
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_import_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FileResult fileResult = files.get(position);
        holder.tvFileName.setText(fileResult.fileName);
        // The page_count resource is used as a format pattern that receives the count as text, so
        // a pageCount of 12 is passed in as "12".
        holder.tvPageCount.setText(String.format(context.getString(R.string.page_count), String.valueOf(fileResult.pageCount)));
        // createTime is treated as epoch milliseconds and shown as a dot-separated year, month and
        // day followed by a 24-hour time with seconds.
        holder.tvFileTime.setText(TimeUtils.millis2String(fileResult.createTime, "yyyy.MM.dd HH:mm:ss"));

        // Only "WORD", "PDF" and "TXT" set an icon. Any other value leaves whatever image the
        // recycled view last showed, and a null fileType throws NullPointerException in the string
        // switch.
        switch (fileResult.fileType) {
            case "WORD":
                holder.ivFileTypeLogo.setImageResource(R.mipmap.ic_doc_album);
                break;
            case "PDF":
                holder.ivFileTypeLogo.setImageResource(R.mipmap.ic_pdf_album);
                break;
            case "TXT":
                holder.ivFileTypeLogo.setImageResource(R.mipmap.ic_txt_album);
                break;
        }

        // Both branches set an image, so a recycled row never keeps the previous item's selection
        // mark.
        holder.ivSelectState.setImageResource(fileResult.isSelect? R.mipmap.ic_select_s : R.mipmap.ic_select_n);
        // The lambda captures the position and item as they were at bind time. If rows move
        // without being rebound, the position passed to onSelect can be out of date.
        holder.ivSelectState.setOnClickListener(view -> {
            if(null != listener) {
                listener.onSelect(position, fileResult);
            }
        });

    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Stores the given list itself, then rebinds every row, because no finer change information is
     * available.
     */
    public void setFiles(List<FileResult> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivFileTypeLogo)
        public ImageView ivFileTypeLogo;
        @BindView(R.id.tvFileName)
        public TextView tvFileName;
        @BindView(R.id.tvFileTime)
        public TextView tvFileTime;
        @BindView(R.id.tvPageCount)
        public TextView tvPageCount;
        @BindView(R.id.ivSelectState)
        public ImageView ivSelectState;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the bind-time position and the FileResult whose selection mark was tapped.
     */
    public interface OnSelectListener {
        void onSelect(int position, FileResult fileResult);
    }
}
