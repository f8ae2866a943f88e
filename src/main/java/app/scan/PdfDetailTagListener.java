/*
 * Handles clicks on PdfDetailActivity's recommended tags. A tap puts the name into the editable
 * tag view, a long press turns one recommended tag into the selected one, and a delete removes it
 * from the activity's list and from the adapter. The listener stores nothing itself; it acts on
 * the activity's tag list and the given tag view.
 */
package app.scan;

import com.blankj.utilcode.util.ToastUtils;
import com.wz7.txr1.bqw.PdfDetailActivity;
import com.wz7.txr1.bqw.R;
import com.wz7.txr1.bqw.adapter.RecommendTagAdapter;
import com.wz7.txr1.bqw.bean.TagResult;
import com.wz7.txr1.bqw.view.EditTagView;

import app.util.Haptics;

import java.util.Iterator;

/**
 * Listener for RecommendTagAdapter click events
 */
public class PdfDetailTagListener implements RecommendTagAdapter.TagListener {
    public final PdfDetailActivity activity;
    public final EditTagView tagView;
    
    public PdfDetailTagListener(PdfDetailActivity activity, EditTagView tagView) {
        this.activity = activity;
        this.tagView = tagView;
    }
    
    @Override
    public void onTagClick(String tagName) {
        // Because the limit is tested first, at exactly 10 tags a repeated name shows the limit
        // toast instead of the duplicate toast.
        if (tagView.getTagList().size() == 10) {
            ToastUtils.showShort(R.string.toast_most_tag);
            return;
        }
        
        // An exact equals match is required; any other name is added.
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
        Iterator<TagResult> iterator = PdfDetailActivity.getTagResults(activity).iterator();
        while (iterator.hasNext()) {
            TagResult tag = iterator.next();
            tag.isSelect = false;
        }
        
        // Set current tag as selected
        TagResult selectedTag = PdfDetailActivity.getTagResults(activity).get(position);
        selectedTag.isSelect = true;
        // notifyDataSetChanged covers the row that lost its selection as well as the new one.
        PdfDetailActivity.getRecommendTagAdapter(activity).notifyDataSetChanged();
    }
    
    @Override
    public void onTagDelete(int position, String tagName) {
        // The list is shortened before notifyItemRemoved so the adapter's item count is already
        // correct; position must be in range.
        PdfDetailActivity.getTagResults(activity).remove(position);
        PdfDetailActivity.removeTagResult(activity, position);
        PdfDetailActivity.getRecommendTagAdapter(activity).notifyItemRemoved(position);
    }
}
