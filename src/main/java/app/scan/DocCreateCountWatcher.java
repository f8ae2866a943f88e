/*
 * Mirrors the text field of the document-creation screen into a clear icon and a length counter,
 * doing its work only after each edit.
 */
package app.scan;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wz7.txr1.bqw.DocCreateActivity;

public class DocCreateCountWatcher implements TextWatcher {
    public final ImageView clearIcon;
    public final TextView countText;
    
    public DocCreateCountWatcher(DocCreateActivity activity, ImageView clearIcon, TextView countText) {
        this.clearIcon = clearIcon;
        this.countText = countText;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        // An empty field hides the icon with GONE and shows 0; "hello" shows the icon and 5.
        if (s.toString().length() > 0) {
            clearIcon.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.GONE);
        }
        
        // The length is taken in UTF-16 chars, so a single emoji made of a surrogate pair counts
        // as 2.
        countText.setText(String.valueOf(s.toString().length()));
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
