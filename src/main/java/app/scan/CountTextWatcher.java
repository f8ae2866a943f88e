/*
 * Keeps a clear icon and a character counter in step with a text field on the PDF detail screen;
 * only afterTextChanged does any work, and the other two callbacks are empty.
 */
package app.scan;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wz7.txr1.bqw.PdfDetailActivity;

/**
 * TextWatcher for updating character count
 */
public class CountTextWatcher implements TextWatcher {
    public final ImageView clearIcon;
    public final TextView countText;
    
    public CountTextWatcher(PdfDetailActivity activity, ImageView clearIcon, TextView countText) {
        this.clearIcon = clearIcon;
        this.countText = countText;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        // Typing "abc" shows the icon and sets the counter to 3; emptying the field hides the icon
        // with GONE, so it takes no layout space, and shows 0.
        if (s.toString().length() > 0) {
            clearIcon.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.GONE);
        }
        
        // Counts UTF-16 chars of the whole text, so a character outside the Basic Multilingual
        // Plane adds two.
        countText.setText(String.valueOf(s.toString().length()));
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
