/*
 * Shows one GalleryPhoto per ViewPager page. instantiateItem inflates item_photo_preview, has
 * Glide load the photo's content URI into photoView, adds the page to the container and returns
 * the page itself as the item key. destroyItem later removes that same view.
 */
package app.scan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.wz7.txr1.bqw.R;
import com.wz7.txr1.bqw.bean.GalleryPhoto;

import java.util.List;

/**
 * One full-size page per picture for PhotoPreviewActivity's ViewPager.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    public List<GalleryPhoto> photos;

    public PhotoPagerAdapter(List<GalleryPhoto> photos) {
        // The list is kept by reference, so getCount and instantiateItem read whatever that list
        // holds at call time.
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page view is its own key object, so the pager matches a view to its item by
        // identity.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_photo_preview, container, false);
        Glide.with(container.getContext()).load(photos.get(position).getContentUri()).into((ImageView) page.findViewById(R.id.photoView));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
