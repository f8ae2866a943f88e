/*
 * Feeds album folders from a cursor into a list or spinner, one row per folder. newView inflates a
 * row and attaches a ViewHolder as its tag, and bindView reuses that holder to show the folder
 * title, its count and its cover image.
 */
package com.wz7.txr1.bqw.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wz7.txr1.bqw.R;
import com.wz7.txr1.bqw.bean.ImageFolder;

import com.bumptech.glide.Glide;

public class AlbumSpinnerAdapter extends CursorAdapter {

    public AlbumSpinnerAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // The holder was attached in newView, so every view passed here is one this adapter
        // created.
        ViewHolder holder = (ViewHolder) view.getTag();

        ImageFolder folder = ImageFolder.valueOf(cursor);

        // The folder that stands for all photos uses a localised label instead of its own display
        // name.
        String albumTitle = folder.isAll() ? context.getString(R.string.all_photo) : folder.displayName;
        // For example, a folder named Camera with 12 items shows as "Camera (12)".
        holder.tvAlbumName.setText(albumTitle + " (" + folder.count + ")");
        Glide.with(context).load(folder.coverUri).into(holder.ivAlbum);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_album_spinner, parent, false);
        view.setTag(new ViewHolder(view));

        return view;
    }


    public static class ViewHolder {

        @BindView(R.id.ivAlbum)
        public ImageView ivAlbum;

        @BindView(R.id.tvAlbumName)
        public TextView tvAlbumName;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
