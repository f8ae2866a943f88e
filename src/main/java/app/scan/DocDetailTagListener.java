/*
 * Reacts to clicks on DocDetailActivity's recommended tags: a tap adds the name to the editable
 * tag view, a long press makes one recommended tag the selected one, and a delete drops it from
 * the activity's list and the adapter. No state lives here; changes go straight to the activity's
 * tag list and the supplied tag view.
 */
package app.scan;

import com.blankj.utilcode.util.ToastUtils;
import com.wz7.txr1.bqw.DocDetailActivity;
import com.wz7.txr1.bqw.R;
import com.wz7.txr1.bqw.adapter.RecommendTagAdapter;
import com.wz7.txr1.bqw.bean.TagResult;
import com.wz7.txr1.bqw.view.EditTagView;

import app.util.Haptics;

import java.util.Iterator;

/**
 * Listener for RecommendTagAdapter click events
 */
public class DocDetailTagListener implements RecommendTagAdapter.TagListener {
    public final DocDetailActivity activity;
    public final EditTagView tagView;
    
    public DocDetailTagListener(DocDetailActivity activity, EditTagView tagView) {
        this.activity = activity;
        this.tagView = tagView;
    }
    
    @Override
    public void onTagClick(String tagName) {
        // The limit test comes first, so with exactly 10 tags a duplicate name gets the limit
        // toast, not the duplicate toast.
        if (tagView.getTagList().size() == 10) {
            ToastUtils.showShort(R.string.toast_most_tag);
            return;
        }
        
        // Matching uses equals, so names differing only in case are treated as distinct.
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
        Iterator<TagResult> iterator = DocDetailActivity.getTagResults(activity).iterator();
        while (iterator.hasNext()) {
            TagResult tag = iterator.next();
            tag.isSelect = false;
        }
        
        // Set current tag as selected
        TagResult selectedTag = DocDetailActivity.getTagResults(activity).get(position);
        selectedTag.isSelect = true;
        // The whole list is redrawn because the old selection may be on any row.
        DocDetailActivity.getRecommendAdapter(activity).notifyDataSetChanged();
    }
    
    @Override
    public void onTagDelete(int position, String tagName) {
        // The item leaves the list before notifyItemRemoved so the adapter sees the new size when
        // it animates the row out; position must index an existing item.
        DocDetailActivity.getTagResults(activity).remove(position);
        DocDetailActivity.removeTagResult(activity, position);
        DocDetailActivity.getRecommendAdapter(activity).notifyItemRemoved(position);
    }
}
