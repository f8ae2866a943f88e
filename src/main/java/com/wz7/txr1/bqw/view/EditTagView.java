/*
 * Shows tags as removable chips in a wrapping row, followed by a text field. The chips and tagList
 * are kept in step: addTag and removeTagAt change both, and because the field is always the last
 * child, a chip's view index equals its tag's index in the list. Callbacks report each added tag,
 * each removal and each change of the field's text to the owner.
 */
package com.wz7.txr1.bqw.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.wz7.txr1.bqw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag input of the add-tag dialog: the document's tags as chips, followed by an input field.
 * A typed tag becomes a chip on the keyboard's done/enter key or through commitInput; tapping a
 * chip, or backspace in the empty field, removes a chip. At most MAX_TAGS tags, no repeats.
 */
public class EditTagView extends FlexboxLayout {

    public static final int MAX_TAGS = 10;

    /**
     * Same order as the chips: index i here is child i of the layout.
     */
    public final List<String> tagList = new ArrayList<>();
    public EditText inputView;
    public TagAddCallBack tagAddCallBack;
    public TagDeletedCallback tagDeletedCallback;
    public TagTextChangeCallback tagTextChangeCallback;

    public EditTagView(Context context) {
        this(context, null);
    }

    public EditTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFlexWrap(FlexWrap.WRAP);
        setAlignItems(AlignItems.CENTER);
        inputView = new EditText(context);
        inputView.setBackground(null);
        inputView.setSingleLine(true);
        inputView.setInputType(InputType.TYPE_CLASS_TEXT);
        inputView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The field keeps at least 80 dp of width even when empty, for example 160 px at density
        // 2.
        inputView.setMinWidth(dp(80));
        inputView.setOnEditorActionListener((v, actionId, event) -> {
            // The done key, or enter on a hardware keyboard, turns the typed text into a tag.
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                commitInput();
                // Returning true consumes the action, so TextView's default handling of the done
                // action does not run and the keyboard stays open for the next tag.
                return true;
            }
            return false;
        });
        inputView.setOnKeyListener((v, keyCode, event) -> {
            // Backspace in an empty field removes the last tag.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && inputView.getText().length() == 0 && !tagList.isEmpty()) {
                removeTagAt(tagList.size() - 1);
                return true;
            }
            return false;
        });
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The callback receives the whole text after each edit, including the empty text
                // that commitInput sets.
                if (tagTextChangeCallback != null) {
                    tagTextChangeCallback.onTextChanged(s.toString());
                }
            }
        });
        addView(inputView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The live list of tags, in the order they were added.
     */
    public List<String> getTagList() {
        return tagList;
    }

    /**
     * Adds a tag that already exists elsewhere (a recommended one); the add callback gets
     * isNew false.
     */
    public void addTag(String tag) {
        // Unlike commitInput, this path applies neither the MAX_TAGS limit nor the repeat check.
        addTag(tag, false);
    }

    /**
     * Shows the given tags as chips; each is reported to the add callback with isNew false.
     */
    public void setTagList(List<String> tags) {
        // Adds to the tags already shown rather than replacing them, so a tag listed twice becomes
        // two chips.
        for (String tag : tags) {
            addTag(tag, false);
        }
    }

    /**
     * Turns the typed text into a tag reported with isNew true, then empties the field. Blank
     * text is ignored; a repeat or an eleventh tag is refused with a toast.
     */
    public void commitInput() {
        // Trimmed, so "  work " becomes the tag "work", and text of spaces alone counts as blank.
        String text = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The limit is tested before the repeat, so a full list shows the limit toast even for a
        // repeated tag.
        if (tagList.size() >= MAX_TAGS) {
            ToastUtils.showShort(R.string.toast_most_tag);
            return;
        }
        if (tagList.contains(text)) {
            ToastUtils.showShort(R.string.toast_exist_tag);
            return;
        }
        // Cleared before the tag is added, so the text callback receives "" before the add
        // callback receives the tag.
        inputView.setText("");
        addTag(text, true);
    }

    /**
     * Puts the focus in the input field, so the soft keyboard opened next types into it.
     */
    public void requestInputFocus() {
        // requestFocus does nothing on a view that cannot take focus, so both flags are set first.
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        // Places the cursor after any text already typed.
        inputView.setSelection(inputView.getText().length());
    }

    public void setTagAddCallBack(TagAddCallBack callBack) {
        this.tagAddCallBack = callBack;
    }

    public void setTagDeletedCallback(TagDeletedCallback callback) {
        this.tagDeletedCallback = callback;
    }

    public void setTagTextChangeCallback(TagTextChangeCallback callback) {
        this.tagTextChangeCallback = callback;
    }

    public final void addTag(String tag, boolean isNew) {
        // The tag joins the list before its chip is inserted and before the callback runs, so the
        // callback already sees the updated list.
        tagList.add(tag);
        // Chips stay in front of the input field, which is always the last child.
        addView(createChip(tag), getChildCount() - 1);
        if (tagAddCallBack != null) {
            tagAddCallBack.onTagAdd(tag, isNew);
        }
    }

    public final void removeTagAt(int index) {
        // The same index serves both: removing index 1 from tags a, b, c drops b and its chip, and
        // the field stays last.
        tagList.remove(index);
        removeViewAt(index);
        if (tagDeletedCallback != null) {
            tagDeletedCallback.onTagDeleted();
        }
    }

    public final TextView createChip(String tag) {
        TextView chip = new TextView(getContext());
        // The cross is part of the text, and a tap anywhere on the chip removes it.
        chip.setText(tag + "  ×");
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        chip.setTextColor(Color.DKGRAY);
        chip.setSingleLine(true);
        chip.setPadding(dp(10), dp(4), dp(10), dp(4));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(12));
        background.setColor(0xFFF0F0F0);
        chip.setBackground(background);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, dp(4), dp(8), dp(4));
        chip.setLayoutParams(params);
        // The index is looked up on tap, since earlier chips may have gone meanwhile.
        chip.setOnClickListener(v -> removeTagAt(indexOfChild(v)));
        return chip;
    }

    public final int dp(float value) {
        // The cast truncates toward zero, so 13.5 px becomes 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface TagAddCallBack {
        /**
         * @param isNew true for a tag the user typed, false for one added from a list
         */
        void onTagAdd(String tag, boolean isNew);
    }

    public interface TagDeletedCallback {
        void onTagDeleted();
    }

    public interface TagTextChangeCallback {
        void onTextChanged(String text);
    }
}
