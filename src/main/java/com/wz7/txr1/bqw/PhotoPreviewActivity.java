/*
 * Shows gallery photos in a ViewPager, titled with the folder's name or the "all" string when no
 * folder is passed. The user can toggle the current page into a selection, which is shown as a
 * thumbnail strip. GalleryLoader hands a Cursor to loadPhotos, which fills photos on a worker
 * thread and then installs the pager adapter on the UI thread. position, photos and selectedPhotos
 * are shared by the click, page-change and strip-removal handlers. Back returns the selection as a
 * result; export passes it to PhotoEditorActivity and closes this screen.
 */
package com.wz7.txr1.bqw;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.blankj.utilcode.util.ToastUtils;
import com.wz7.txr1.bqw.adapter.PhotoPreviewAdapter;
import com.wz7.txr1.bqw.bean.GalleryPhoto;
import com.wz7.txr1.bqw.bean.ImageFolder;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.UriUtils;
import app.scan.adapter.PhotoPagerAdapter;
import app.scan.imaging.GalleryLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewActivity extends BaseActivity implements GalleryLoader.Callback, PhotoPreviewAdapter.RemoveListener {


  @BindView(R.id.tvExport) public TextView tvExport;
  @BindView(R.id.ivSelectState) public ImageView ivSelectState;
  @BindView(R.id.rvContent) public RecyclerView rvContent;
  @BindView(R.id.viewPager) public ViewPager viewPager;
  @BindView(R.id.viewMask) public View viewMask;
  @BindView(R.id.tvPageTitle) public TextView tvPageTitle;

  /**
   * Index of the page being shown. It starts from the intent's "position" extra (0 if absent) and
   * is updated by onPageChange. It indexes photos, not selectedPhotos.
   */
  public int position;
  /**
   * The same list object is handed to photoAdapter, so every add or remove here must be followed
   * by the matching notify call at the index that changed.
   */
  public ArrayList<GalleryPhoto> selectedPhotos;
  public List<GalleryPhoto> photos = new ArrayList<>();
  public GalleryLoader presenter;
  public PhotoPreviewAdapter photoAdapter;
  public PhotoPagerAdapter pagerAdapter;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_photo_preview;
  }

  @Override
  public void setupViews(@Nullable Bundle savedInstanceState) {
    getSwipeBackLayout().setEnableGesture(false);
    position = getIntent().getIntExtra("position", 0);
    ImageFolder imageFolder = getIntent().getParcelableExtra("imageFolder");
    Bundle bundle = getIntent().getBundleExtra("bundle");
    if(bundle!=null){
      selectedPhotos = bundle.getParcelableArrayList("selectPhoto");
    }
    if(selectedPhotos==null){
      selectedPhotos = new ArrayList<>();
    }
    tvPageTitle.setText(imageFolder != null ? imageFolder.displayName : getString(R.string.all));
    viewMask.setVisibility(selectedPhotos.size()==0?View.GONE:View.VISIBLE);
    photoAdapter = new PhotoPreviewAdapter(this, selectedPhotos,this);
    rvContent.setAdapter(photoAdapter);
    // The label is the count, a slash, then the import text. For example, two selected photos give
    // "2/" followed by that string. The same format is rebuilt after every change.
    tvExport.setText(String.format("%s/%s", selectedPhotos.size(), getString(R.string.import_photo)));
    presenter = new GalleryLoader();
    presenter.attach(this, this);
    // Posting queues the load on the main thread to run after setupViews returns. imageFolder is
    // captured as it is, including when it is null.
    tvExport.post(new Runnable() {
      @Override
      public void run() {
        presenter.load(imageFolder);
      }
    });
  }

  /**
   * Does nothing. If loadPhotos is never reached, pagerAdapter stays null and taps on the select
   * icon are ignored.
   */
  @Override
  public void onDataEmpty() {

  }

  @Override
  public void loadPhotos(Cursor cursor) {
    if(cursor==null){
      return;
    }
    photos.clear();
    new Thread(() -> {
      for (int i = 0; i < cursor.getCount(); i++) {
        // Rows the cursor cannot move to are skipped, so photos can end up shorter than getCount()
        // and its indices then drift from cursor positions.
        if(cursor.moveToPosition(i)){
          GalleryPhoto photo = GalleryPhoto.valueOf(cursor);
          photos.add(photo);
        }
      }
      // Views may only be touched on the UI thread, so adapter setup and page selection run there.
      // This step needs position to be a valid index into photos, or photos.get throws.
      runOnUiThread(() -> {
        pagerAdapter = new PhotoPagerAdapter(photos);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        if(selectedPhotos.contains(photos.get(position))){
          ivSelectState.setImageResource(R.mipmap.ic_select_s);
        }else{
          ivSelectState.setImageResource(R.mipmap.ic_select_n);
        }
      });
    }).start();

  }

  @Override
  public void onBackPressed() {
    // Always reports RESULT_OK with the current selection under bundle/selectPhoto, the same shape
    // setupViews reads, so the caller can restore it. super is not called; finish() closes the
    // screen.
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("selectPhoto",selectedPhotos);
    intent.putExtra("bundle",bundle);
    setResult(Activity.RESULT_OK,intent);
    finish();
  }

  @OnClick({R.id.ivPageBack, R.id.ivSelectState, R.id.tvExport})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ivPageBack:
        onBackPressed();
        break;
      case R.id.tvExport:
        if(selectedPhotos.size()==0){
          ToastUtils.showShort(R.string.toast_select_photo);
          return;
        }
        // If an editor is already the top activity, the tap is ignored, so a second editor is not
        // started.
        if(ActivityUtils.getTopActivity() instanceof PhotoEditorActivity ){
          return;
        }
        Intent intent = new Intent(this,PhotoEditorActivity.class);
        intent.putExtra("isGallery",true);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("selectPhoto",selectedPhotos);
        intent.putExtra("bundle",bundle);
        startActivity(intent);
        // Finishes without setResult, so a caller waiting for a result gets the cancel code rather
        // than the selection.
        finish();
        break;
      case R.id.ivSelectState:
        // Until the background load has shown the photos in the pager, there is no photo to select.
        if(pagerAdapter==null) return;
        if(UriUtils.uri2File(photos.get(position).getContentUri()).length()<100) {
            ToastUtils.showShort(R.string.toast_photo_error);
            return;
        }
        if(selectedPhotos.contains(photos.get(position))){
          // The index is read before removal so the strip can be told which row disappeared. For
          // example, with [A, B, C] selected and B shown, i is 1 and row 1 is removed.
          int i = selectedPhotos.indexOf(photos.get(position));
          selectedPhotos.remove(photos.get(position));
          ivSelectState.setImageResource(R.mipmap.ic_select_n);
          photoAdapter.notifyItemRemoved(i);
        }else{
          selectedPhotos.add(photos.get(position));
          ivSelectState.setImageResource(R.mipmap.ic_select_s);
          photoAdapter.notifyItemInserted(selectedPhotos.size()-1);
          rvContent.scrollToPosition(selectedPhotos.size()-1);
        }
        tvExport.setText(String.format("%s/%s", selectedPhotos.size(), getString(R.string.import_photo)));
        viewMask.setVisibility(selectedPhotos.size()==0?View.GONE:View.VISIBLE);
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.detach();
  }

  /**
   * Called through the binding's onPageSelected with the new page index. It stores the index and
   * redraws the select icon from selectedPhotos.
   */
  @OnPageChange(R.id.viewPager) public void onPageChange(int position){
    this.position = position;
    if(selectedPhotos.contains(photos.get(position))){
      ivSelectState.setImageResource(R.mipmap.ic_select_s);
    }else{
      ivSelectState.setImageResource(R.mipmap.ic_select_n);
    }
  }


  /**
   * Invoked by the strip adapter with an index into selectedPhotos. After removing that item it
   * refreshes the strip row, hides the mask once nothing is left and rewrites the count label.
   */
  @Override
  public void onRemove(int position) {
    // Compared by id to decide whether the strip item being removed is the photo on the current
    // page, whose icon must then switch to unselected. Before the pager shows photos there is none.
    if(pagerAdapter!=null && selectedPhotos.get(position).id == photos.get(this.position).id){
        ivSelectState.setImageResource(R.mipmap.ic_select_n);
    }
    selectedPhotos.remove(position);
    photoAdapter.notifyItemRemoved(position);
    if(selectedPhotos.size()==0){
      viewMask.setVisibility(View.GONE);
    }
    tvExport.setText(String.format("%s/%s", selectedPhotos.size(), getString(R.string.import_photo)));
  }
}
