/*
 * Binds search-result documents into rows that show a thumbnail, page and tag counts, a name, an
 * update time and a snippet of where the keyword was found. The keyword and searchType fields are
 * set by their setters and read on every bind. The setters do not refresh rows, so the caller must
 * notify the adapter afterwards. In ALL mode the snippet comes from the first field containing the
 * keyword, in the order title, tags, then the three content fields. A single type shows that
 * field. highlight trims the snippet to begin at the match and colours it. A row tap hands its
 * document to the listener.
 */
package com.wz7.txr1.bqw.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wz7.txr1.bqw.R;
import com.wz7.txr1.bqw.bean.ScannerDoc;

import app.scan.core.search.type.SearchType;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.List;

/**
 * description: 搜索页 适配器
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    // 上下文
    public Context context;
    // 文件数据
    public List<ScannerDoc> docs;
    // 点击监听
    public OnDocClickListener listener;
    // 搜索类型
    public SearchType searchType = SearchType.ALL;
    // 关键字
    public String keyword;

    /**
     * The list is kept by reference, so changes the caller makes to it show once the caller
     * notifies the adapter.
     */
    public SearchAdapter(Context context, List<ScannerDoc> docs, OnDocClickListener listener) {
        this.context = context;
        this.docs = docs;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params of the XML root apply.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The document is final so the click lambda below keeps this row's document.
        final ScannerDoc doc = docs.get(position);

        Gson gson = new Gson();
        // photoPath holds a JSON array of path strings. Only the first entry is loaded; an empty
        // array (an imported Word file) clears the image a reused row still shows.
        List<String> photos = gson.fromJson(doc.getPhotoPath(), new TypeToken<List<String>>() {
        }.getType());

        // 圆角图片
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(SizeUtils.dp2px(4.0F), 0, RoundedCornersTransformation.CornerType.ALL);
        // Centre-crop runs first and the 4dp corners are cut after it, so the rounding applies to
        // the cropped image.
        RequestOptions options =
                        RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), transformation));
        if (!photos.isEmpty()) Glide.with(context).load(photos.get(0)).apply(options).into(holder.ivAlbum);
        else Glide.with(context).clear(holder.ivAlbum);
        // The count is passed as a String argument to the page_count format resource.
        holder.tvPageCount.setText(String.format(context.getString(R.string.page_count), String.valueOf(doc.getPageCount())));
        // Rows are reused, so visibility is set in both branches. INVISIBLE keeps the badge's
        // space so the row layout does not shift when there are no tags.
        if (doc.getTagsCount() == 0) {
            holder.tvTagCount.setVisibility(View.INVISIBLE);
        } else {
            holder.tvTagCount.setVisibility(View.VISIBLE);
        }
        holder.tvTagCount.setText(String.valueOf(doc.getTagsCount()));
        holder.tvFileName.setText(doc.getFileName());
        // The update time is in milliseconds and is shown as year.month.day with a 24-hour clock
        // and seconds.
        holder.tvFileTime.setText(TimeUtils.millis2String(doc.getUpdateTime(), "yyyy.MM.dd HH:mm:ss"));
        // Nothing below changes the snippet or its label until setKeyword has given a non-null
        // keyword.
        if (keyword != null) {
            // ALL tries the fields in a fixed priority, and the first one containing the keyword
            // wins. String.contains matches case-sensitively.
            if (searchType == SearchType.ALL) {
                if (doc.getFileName() != null && doc.getFileName().contains(keyword)) {
                    holder.tvContent.setText(doc.getFileName());
                    holder.tvDataType.setText(R.string.title);
                    Log.i("index_of", "标题: " + doc.getFileName().indexOf(keyword));
                    highlight(holder.tvContent, doc.getFileName());
                } else if (doc.getTags() != null && doc.getTags().contains(keyword)) {
                    holder.tvContent.setText(doc.getTags());
                    holder.tvDataType.setText(R.string.tag);
                    Log.i("index_of", "标签: " + doc.getTags().indexOf(keyword));
                    // Tags are shown without quotes or brackets, and full-width commas become
                    // spaces. highlight looks for the keyword again in this cleaned text, and
                    // shows it unmarked when the cleaning removed the match.
                    highlight(holder.tvContent, doc.getTags().replace("\"", "").replace("，", " ").replace("[", "").replace("]", ""));
                } else if ((doc.getFileContent() != null && doc.getFileContent().contains(keyword)) || (doc.getPreviousContent() != null && doc.getPreviousContent().contains(keyword)) || (doc.getLastContent() != null && doc.getLastContent().contains(keyword))) {
                    // The outer test only ensures that one of the three content fields matches.
                    // This chain then shows the first match in the order fileContent,
                    // previousContent, lastContent.
                    if (doc.getFileContent() != null && doc.getFileContent().contains(keyword)) {
                        holder.tvContent.setText(doc.getFileContent());
                        Log.i("index_of", "内容: " + doc.getFileContent().indexOf(keyword));
                        highlight(holder.tvContent, doc.getFileContent());
                    } else if (doc.getPreviousContent() != null && doc.getPreviousContent().contains(keyword)) {
                        holder.tvContent.setText(doc.getPreviousContent());
                        Log.i("index_of", "内容: " + doc.getPreviousContent().indexOf(keyword));
                        highlight(holder.tvContent, doc.getPreviousContent());
                    } else if (doc.getLastContent() != null && doc.getLastContent().contains(keyword)) {
                        holder.tvContent.setText(doc.getLastContent());
                        Log.i("index_of", "内容: " + doc.getLastContent().indexOf(keyword));
                        highlight(holder.tvContent, doc.getLastContent());
                    }
                    holder.tvDataType.setText(R.string.content);
                }
            } else {
                // Title and tag are shown here without first testing them for the keyword. Content
                // still takes the first of its three fields that contains it.
                switch (searchType) {
                    case TITLE:
                        holder.tvContent.setText(doc.getFileName());
                        holder.tvDataType.setText(R.string.title);
                        Log.i("index_of", "标题: " + doc.getFileName().indexOf(keyword));
                        highlight(holder.tvContent, doc.getFileName());
                        break;
                    case TAG:
                        holder.tvContent.setText(doc.getTags());
                        holder.tvDataType.setText(R.string.tag);
                        Log.i("index_of", "标签: " + doc.getTags().indexOf(keyword));
                        // The tags get the same cleaning as in the ALL branch above.
                        highlight(holder.tvContent, doc.getTags().replace("\"", "").replace("，", " ")
                                .replace("[", "").replace("]", ""));
                        break;
                    case CONTENT:
                        holder.tvDataType.setText(R.string.content);
                        if (doc.getFileContent() != null && doc.getFileContent().contains(keyword)) {
                            holder.tvContent.setText(doc.getFileContent());
                            Log.i("index_of", "内容: " + doc.getFileContent().indexOf(keyword));
                            highlight(holder.tvContent, doc.getFileContent());
                        } else if (doc.getPreviousContent() != null && doc.getPreviousContent().contains(keyword)) {
                            holder.tvContent.setText(doc.getPreviousContent());
                            Log.i("index_of", "内容: " + doc.getPreviousContent().indexOf(keyword));
                            highlight(holder.tvContent, doc.getPreviousContent());
                        } else if (doc.getLastContent() != null && doc.getLastContent().contains(keyword)) {
                            holder.tvContent.setText(doc.getLastContent());
                            Log.i("index_of", "内容: " + doc.getLastContent().indexOf(keyword));
                            highlight(holder.tvContent, doc.getLastContent());
                        }
                        break;
                }
            }
        }
        // The listener is read when the tap happens, so a null listener makes the tap do nothing.
        holder.clRootView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDocClick(doc);
            }
        });
    }

    @Override
    public int getItemCount() {
        return docs.size();
    }

    /**
     * 高亮显示检索关键字
     */
    public final void highlight(TextView textView, String content) {
        // The shown text starts at the first match, and only that occurrence is coloured. For
        // example, content "old invoice" with keyword "inv" shows "invoice" with "inv" coloured.
        // Content without the keyword (cleaned tags) is shown whole, with nothing coloured.
        int firstLocation = content.indexOf(keyword);
        if (firstLocation < 0) {
            textView.setText(content);
            return;
        }
        // After the cut the match starts at index 0, so the spans cover exactly 0 to
        // keyword.length(). For example, in "scan receipt" with "rec", firstLocation is 5, the
        // text becomes "receipt" and "rec" spans 0 to 3.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content.substring(firstLocation));
        // Both spans cover the same range, giving bg_7a text on a tv_FFE000 background.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.bg_7a)),
                0,
                keyword.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, R.color.tv_FFE000)),
                0,
                keyword.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableStringBuilder);
    }

    /**
     * Rows show the new keyword only after the caller notifies the adapter.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Like setKeyword, this does not redraw rows. A value other than ALL makes the bind show that
     * one field.
     */
    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    /**
     * ButterKnife.bind fills the annotated fields when the holder is built, through
     * SearchAdapter$ViewHolder_ViewBinding, which the adapter then reads on each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivAlbum)
        public ImageView ivAlbum;
        @BindView(R.id.ivFileType)
        public ImageView ivFileType;
        @BindView(R.id.tvFileName)
        public TextView tvFileName;
        @BindView(R.id.tvFileTime)
        public TextView tvFileTime;
        @BindView(R.id.tvPageCount)
        public TextView tvPageCount;
        @BindView(R.id.tvTagCount)
        public TextView tvTagCount;
        @BindView(R.id.tvDataType)
        public TextView tvDataType;
        @BindView(R.id.tvContent)
        public TextView tvContent;
        @BindView(R.id.clRootView)
        public ConstraintLayout clRootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 文件列表点击事件监听器
     */
    public interface OnDocClickListener {
        /**
         * 文件点击回调
         */
        void onDocClick(ScannerDoc doc);
    }
}
