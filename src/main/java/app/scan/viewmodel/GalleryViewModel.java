/*
 * Holds the gallery's selected photos in one LiveData. Because the ViewModel survives
 * configuration changes, the fragment that writes the list and the activity that watches it share
 * the same holder.
 */
package app.scan.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.wz7.txr1.bqw.bean.GalleryPhoto;

import java.util.List;

/**
 * The gallery's current selection, written by GalleryFragment and watched by GalleryActivity.
 */
public class GalleryViewModel extends ViewModel {
    public final MutableLiveData<List<GalleryPhoto>> photos = new MutableLiveData<>();

    public MutableLiveData<List<GalleryPhoto>> getPhotos() {
        return photos;
    }
}
