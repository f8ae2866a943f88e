/*
 * Drives a clear icon and a character counter from the text field of the document detail screen,
 * acting only once each edit is applied.
 */
package app.scan;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wz7.txr1.bqw.DocDetailActivity;

/**
 * TextWatcher for updating character count
 */
public class DocDetailCountWatcher implements TextWatcher {
    public final ImageView clearIcon;
    public final TextView countText;
    
    public DocDetailCountWatcher(DocDetailActivity activity, ImageView clearIcon, TextView countText) {
        this.clearIcon = clearIcon;
        this.countText = countText;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        // With text "ab" the icon is shown and the counter reads 2; with no text the icon is GONE
        // and the counter reads 0.
        if (s.toString().length() > 0) {
            clearIcon.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.GONE);
        }
        
        // The whole field is measured in UTF-16 chars, so a surrogate pair adds 2 to the count.
        countText.setText(String.valueOf(s.toString().length()));
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
