/*
 * Handles clicks on DocCreateActivity's recommended tags. A tap copies the tag name into the
 * editable tag view, a long press marks one recommended tag as selected, and a delete removes the
 * tag from both the activity's list and the adapter. The listener keeps no state of its own; it
 * writes only to the activity's tag list and the tag view it was given.
 */
package app.scan;

import com.blankj.utilcode.util.ToastUtils;
import com.wz7.txr1.bqw.DocCreateActivity;
import com.wz7.txr1.bqw.R;
import com.wz7.txr1.bqw.adapter.RecommendTagAdapter;
import com.wz7.txr1.bqw.bean.TagResult;
import com.wz7.txr1.bqw.view.EditTagView;

import app.util.Haptics;

import java.util.Iterator;

/**
 * Listener for RecommendTagAdapter click events
 */
public class DocCreateTagListener implements RecommendTagAdapter.TagListener {
    public final DocCreateActivity activity;
    public final EditTagView tagView;
    
    public DocCreateTagListener(DocCreateActivity activity, EditTagView tagView) {
        this.activity = activity;
        this.tagView = tagView;
    }
    
    @Override
    public void onTagClick(String tagName) {
        // The limit is checked before the duplicate test, so at exactly 10 tags even a duplicate
        // shows the limit toast.
        if (tagView.getTagList().size() == 10) {
            ToastUtils.showShort(R.string.toast_most_tag);
            return;
        }
        
        // contains compares with equals, so only an exact name match counts as a duplicate.
        if (tagView.getTagList().contains(tagName)) {
            ToastUtils.showShort(R.string.toast_exist_tag);
        } else {
            tagView.addTag(tagName);
        }
    }
    
    @Override
    public void onTagLongClick(int position) {
        Haptics.vibrate(50L);
        
        // Clear selection state
        Iterator<TagResult> iterator = DocCreateActivity.getTagResultList(activity).iterator();
        while (iterator.hasNext()) {
            TagResult tag = iterator.next();
            tag.isSelect = false;
        }
        
        // Set current tag as selected
        TagResult selectedTag = DocCreateActivity.getTagResultList(activity).get(position);
        selectedTag.isSelect = true;
        // A full refresh is used because the previously selected row, wherever it sits, changed
        // too.
        DocCreateActivity.getRecommendTagAdapter(activity).notifyDataSetChanged();
    }
    
    @Override
    public void onTagDelete(int position, String tagName) {
        // The list shrinks before notifyItemRemoved, so the adapter's count already matches when
        // it removes the single row; position must be a valid index.
        DocCreateActivity.getTagResultList(activity).remove(position);
        DocCreateActivity.removeTag(activity, position);
        DocCreateActivity.getRecommendTagAdapter(activity).notifyItemRemoved(position);
    }
}
