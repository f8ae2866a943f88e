/*
 * Shows one folder's pictures in a four-column grid and keeps the user's picks in step with the
 * hosting activity. newInstance packs the folder, the multi-select flag and the current picks into
 * arguments, and onViewCreated reads them back to build the adapter. The fragment then starts a
 * cursor loader whose cursors feed the adapter. Every selection change ends as a fresh list
 * written to the activity-scoped view model, whether it is made in the grid or returned from the
 * preview screen.
 */
package com.wz7.txr1.bqw.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wz7.txr1.bqw.PhotoPreviewActivity;
import com.wz7.txr1.bqw.R;
import com.wz7.txr1.bqw.adapter.GalleryAdapter;
import com.wz7.txr1.bqw.bean.GalleryPhoto;
import com.wz7.txr1.bqw.bean.ImageFolder;

import app.scan.imaging.GalleryLoader;
import app.scan.viewmodel.GalleryViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid of one folder over GalleryAdapter. Selection changes go to the activity's
 * GalleryViewModel; a tap opens PhotoPreviewActivity, whose returned selection is taken over.
 */
public class GalleryFragment extends Fragment implements GalleryAdapter.GalleryListener, LoaderManager.LoaderCallbacks<Cursor> {
    public ImageFolder imageFolder;
    public GalleryAdapter adapter;
    public GalleryViewModel viewModel;

    /**
     * The three argument keys here must match the ones onViewCreated reads, and "selectPhoto" is
     * also the key inside the bundle exchanged with the preview screen.
     */
    public static GalleryFragment newInstance(ImageFolder folder, boolean isMulti, ArrayList<GalleryPhoto> selectedPhotos) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putParcelable("imageFolder", folder);
        args.putBoolean("isMulti", isMulti);
        args.putParcelableArrayList("selectPhoto", selectedPhotos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // imageFolder has to be set before initLoader below, because onCreateLoader passes it to
        // GalleryLoader.
        imageFolder = requireArguments().getParcelable("imageFolder");
        adapter = new GalleryAdapter(requireContext(), requireArguments().getBoolean("isMulti"), this);
        adapter.setSelectedPhotos(requireArguments().getParcelableArrayList("selectPhoto"));
        RecyclerView rvGallery = view.findViewById(R.id.rvGallery);
        rvGallery.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        rvGallery.setAdapter(adapter);
        // Scoped to the activity, so the activity and every fragment in it share the same photos
        // holder.
        viewModel = new ViewModelProvider(requireActivity()).get(GalleryViewModel.class);
        // Loader id 0 with no arguments; when the view is created again, an existing loader with
        // this id is reused rather than created anew.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public void onSelectionChanged(int position, List<GalleryPhoto> selectedPhotos) {
        // A copy is posted, so later changes to the list passed in do not alter the value
        // observers already hold.
        viewModel.getPhotos().setValue(new ArrayList<>(selectedPhotos));
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(requireContext(), PhotoPreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("imageFolder", imageFolder);
        Bundle bundle = new Bundle();
        // Copied, so the preview screen gets a snapshot of the adapter's selection at the moment
        // of the tap.
        bundle.putParcelableArrayList("selectPhoto", new ArrayList<>(adapter.selectedPhotos));
        intent.putExtra("bundle", bundle);
        // Request code 1 is the one onActivityResult checks; results for any other code are
        // ignored there.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early for other requests, for a cancel, or for a reply without the "bundle"
        // extra, and the grid's selection stays as it was.
        if (requestCode != 1 || resultCode != Activity.RESULT_OK || data == null || data.getBundleExtra("bundle") == null) return;
        ArrayList<GalleryPhoto> selectedPhotos = data.getBundleExtra("bundle").getParcelableArrayList("selectPhoto");
        // A reply whose bundle lacks "selectPhoto" still hands null to the adapter, but the view
        // model then keeps its previous list.
        adapter.setSelectedPhotos(selectedPhotos);
        // Redraws every cell, since any number of picks may have changed in the preview screen.
        adapter.notifyDataSetChanged();
        if (selectedPhotos != null) viewModel.getPhotos().setValue(new ArrayList<>(selectedPhotos));
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return GalleryLoader.createLoader(requireContext(), imageFolder);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // The adapter lets go of the cursor when the loader resets its data.
        adapter.swapCursor(null);
    }
}
