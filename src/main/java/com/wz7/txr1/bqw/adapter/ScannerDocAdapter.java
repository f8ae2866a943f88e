/*
 * Shows ScannerDoc records either as list rows or as grid cells, chosen by layoutMode, and reports
 * item taps to an ItemClickListener with the document and its current position. Each bind turns
 * the stored JSON tag list into a count, formats the page count and update time for the active
 * mode, and picks a cover. A PDF shows its first photo through Glide, while WORD and TXT show
 * fixed icons. setLayoutMode and setDocs swap state and then rebind every item with
 * notifyDataSetChanged.
 */
package com.wz7.txr1.bqw.adapter;

import android.content.Context;
import android.text.TextUtils;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wz7.txr1.bqw.R;
import com.wz7.txr1.bqw.bean.ScannerDoc;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.List;

public class ScannerDocAdapter extends RecyclerView.Adapter<ScannerDocAdapter.ViewHolder> {

    public Context context;
    public List<ScannerDoc> docs;
    //0 list format; 1 grid format
    public int layoutMode;

    public ItemClickListener listener;

    /**
     * layoutMode is not set here, so it starts at 0 and the adapter shows list rows until
     * setLayoutMode changes it.
     */
    public ScannerDocAdapter(Context context, List<ScannerDoc> docs, ItemClickListener listener) {
        this.context = context;
        this.docs = docs;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layoutMode (see getItemViewType), so holders of one mode are never reused
        // for the other. Any value other than 0 inflates the grid item.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(layoutMode == 0 ? R.layout.item_scanner_doc : R.layout.item_scanner_doc_grid, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ScannerDoc scannerDoc = docs.get(position);
        Log.i("scannerDoc", scannerDoc.toString());
        holder.tvFileName.setText(scannerDoc.realmGet$fileName());
        // Null or empty tags skip Gson. A stored "[]" takes the other branch, parses to size 0 and
        // also ends with the count hidden.
        if (TextUtils.isEmpty(scannerDoc.realmGet$tags())) {
            holder.tvTagCount.setText(String.valueOf(0));
            holder.tvTagCount.setVisibility(View.GONE);
        } else {
            // For example, a stored ["invoice","tax"] parses to two strings, so the count reads 2
            // and stays visible in list mode. The anonymous TypeToken subclass keeps the
            // List<String> type that erasure would otherwise lose.
            List<String> tags = new Gson().fromJson(scannerDoc.realmGet$tags(), new TypeToken<List<String>>() {
            }.getType());
            holder.tvTagCount.setText(String.valueOf(tags.size()));
            holder.tvTagCount.setVisibility(tags.size() == 0 ? View.GONE : View.VISIBLE);
        }

        // Grid cells append the page string directly after the number, with pageCount 3 giving "3"
        // followed by it. They show the time to the minute and always hide the tag count,
        // overriding the visibility set above. List rows fill the page_count format and show
        // seconds.
        if (layoutMode == 1) {
            holder.tvPageCount.setText(String.format("%s%s", String.valueOf(scannerDoc.realmGet$pageCount()),context.getString(R.string.page)));
            holder.tvFileTime.setText(TimeUtils.millis2String(scannerDoc.realmGet$updateTime(),"yyyy.MM.dd HH:mm"));
            holder.tvTagCount.setVisibility(View.GONE);
        } else {
            holder.tvPageCount.setText(String.format(context.getString(R.string.page_count), String.valueOf(scannerDoc.realmGet$pageCount())));
            holder.tvFileTime.setText(TimeUtils.millis2String(scannerDoc.realmGet$updateTime(),"yyyy.MM.dd HH:mm:ss"));
        }
        // A reused row first drops the cover, or the cover load still pending, of the document it
        // showed before.
        Glide.with(context).clear(holder.ivAlbum);
        // fileType is matched exactly and is case-sensitive. Other values leave the image empty, and
        // a null fileType throws NullPointerException.
        switch (scannerDoc.realmGet$fileType()) {
            case "PDF":
                // Only the first entry of the JSON photo list becomes the cover. A PDF with a null
                // or empty photoPath keeps the image empty after the clear above.
                if (!TextUtils.isEmpty(scannerDoc.realmGet$photoPath())) {
                    List<String> photos = new Gson().fromJson(scannerDoc.realmGet$photoPath(), new TypeToken<List<String>>() {
                    }.getType());
                    // The image is center-cropped first, then all four corners are rounded with a
                    // 4dp radius converted to pixels and a margin of 0.
                    MultiTransformation transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(SizeUtils.dp2px(4.0F), 0, RoundedCornersTransformation.CornerType.ALL));
                    RequestOptions options = RequestOptions.bitmapTransform(transformation);
                    Glide.with(context).load(photos.get(0)).apply(options).into(holder.ivAlbum);
                }
                break;
            case "WORD":
                holder.ivAlbum.setImageResource(R.mipmap.ic_doc_album);
                break;
            case "TXT":
                holder.ivAlbum.setImageResource(R.mipmap.ic_txt_album);
                break;
        }

        // scannerDoc is the object captured at bind time, while the position is read at click
        // time.
        holder.clRootView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(scannerDoc, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return layoutMode;
    }

    @Override
    public int getItemCount() {
        return docs.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivAlbum)
        public ImageView ivAlbum;
        @BindView(R.id.tvFileName)
        public TextView tvFileName;
        @BindView(R.id.tvFileTime)
        public TextView tvFileTime;
        @BindView(R.id.tvPageCount)
        public TextView tvPageCount;
        @BindView(R.id.tvTagCount)
        public TextView tvTagCount;
        @BindView(R.id.clRootView)
        public ConstraintLayout clRootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setLayoutMode(int layoutMode) {
        // An unchanged mode returns early and skips a full rebind. Otherwise every item is
        // rebound, since all of their view types change at once.
        if (this.layoutMode == layoutMode) return;
        this.layoutMode = layoutMode;
        notifyDataSetChanged();
    }

    public void setDocs(List<ScannerDoc> docs){
        // The new list replaces the reference outright and is then read by index. Later edits to
        // that list show only after another notify.
        this.docs=docs;
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onItemClick(ScannerDoc doc, int position);
    }
}
