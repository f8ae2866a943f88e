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

import f.c.a.a.a;
import f.c.a.a.q;
import f.d.a.m.h_2;
import f.d.a.m.r.d.i_2;
import f.d.a.q.f_2;

import h.a.a.a.b;

import java.util.List;

/**
 * 功能描述: (PDF文件详情适配器)
 */
public class PdfDetailAdapter extends RecyclerView.Adapter<PdfDetailAdapter.ViewHolder> {

    public List<String> paths;
    public Context context;
    /**
     * Passed whole to the preview screen on each page click, together with the tapped page index.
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
        // The same options are rebuilt for each row on every bind.
        f_2 options = f_2.e0(new h_2<>(new i_2(), new b(q.a(8.0F), 0, b.b_2.ALL)));
        f.d.a.b.s(context).r(paths.get(position)).a(options).p0(holder.ivPdfAlbum);

        // Labels are 1-based: position 0 shows "1", and position 4 shows "5".
        holder.tvPageIndicator.setText(String.valueOf(position + 1));

        holder.clRootView.setOnClickListener(view -> {
            // Returns early so no further PdfPreviewActivity is started while a.e() yields one.
            if(a.e() instanceof PdfPreviewActivity) {
                return;
            }
            Intent intent = new Intent(context, PdfPreviewActivity.class);
            intent.putExtra("scannerDoc", scannerDoc);
            // Read at click time rather than captured at bind, so the index follows moves made
            // after binding.
            intent.putExtra("currentPosition", holder.getAdapterPosition());
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK on
            // Android.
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
