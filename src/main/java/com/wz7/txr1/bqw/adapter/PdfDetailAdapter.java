/*
 * Lists one ScannerDoc's page images as rounded, center-cropped thumbnails, each with a one-based
 * page number. Tapping a thumbnail opens PdfPreviewActivity at that page. The adapter uses the
 * path list only for display and the ScannerDoc only to pass it on in the intent along with the
 * tapped index. The context serves both Glide and startActivity.
 */
package com.wz7.txr1.bqw.adapter;

import android.content.Context;
import android.content.Intent;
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

import com.wz7.txr1.bqw.PdfPreviewActivity;
import com.wz7.txr1.bqw.R;
import com.wz7.txr1.bqw.bean.ScannerDoc;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.List;

/**
 * 功能描述: (PDF文件详情适配器)
 */
public class PdfDetailAdapter extends RecyclerView.Adapter<PdfDetailAdapter.ViewHolder> {

    public List<String> paths;
    public Context context;
    /**
     * Sent unchanged as the "scannerDoc" intent extra, which requires it to be Serializable or
     * Parcelable.
     */
    public ScannerDoc scannerDoc;

    public PdfDetailAdapter(Context context, List<String> imagePaths, ScannerDoc scannerDoc) {
        this.context = context;
        this.paths = imagePaths;
        this.scannerDoc = scannerDoc;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_pdf, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // CenterCrop fills the target first, and the corners are then rounded with an 8dp radius
        // converted to pixels and zero margin. Rounding after cropping keeps the corners round on
        // the visible image.
        RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(SizeUtils.dp2px(8.0F), 0, RoundedCornersTransformation.CornerType.ALL)));
        Glide.with(context).load(paths.get(position)).apply(options).into(holder.ivPdfAlbum);

        // Positions start at zero, so the first page is labelled "1".
        holder.tvPageIndicator.setText(String.valueOf(position + 1));

        // The listener reads getAdapterPosition when the tap happens rather than the bind-time
        // position, so the index stays right after items shift. It gives -1 (NO_POSITION) if the
        // item is no longer in the adapter.
        holder.clRootView.setOnClickListener(view -> {
            // Returns early so no further PdfPreviewActivity is started while one is on top.
            if(ActivityUtils.getTopActivity() instanceof PdfPreviewActivity) {
                return;
            }
            Intent intent = new Intent(context, PdfPreviewActivity.class);
            intent.putExtra("scannerDoc", scannerDoc);
            // A zero-based index into the page list, one less than the label shown.
            intent.putExtra("currentPosition", holder.getAdapterPosition());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPdfAlbum)
        public ImageView ivPdfAlbum;
        @BindView(R.id.tvPageIndicator)
        public TextView tvPageIndicator;
        @BindView(R.id.clRootView)
        public ConstraintLayout clRootView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
