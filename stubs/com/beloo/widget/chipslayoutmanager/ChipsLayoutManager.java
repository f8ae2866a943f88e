// Stand-in for beloo's ChipsLayoutManager: hands on to Flexbox's FlexboxLayoutManager (rows that wrap).
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;

import com.google.android.flexbox.FlexboxLayoutManager;

public class ChipsLayoutManager extends FlexboxLayoutManager {

    private ChipsLayoutManager(Context context) {
        super(context);
    }

    /** newBuilder(context). */
    public static Builder n0(Context context) {
        return new Builder(context);
    }

    /** ChipsLayoutManager.Builder. */
    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        /** build: chips laid out left to right, wrapping into new rows. */
        public ChipsLayoutManager a() {
            return new ChipsLayoutManager(context);
        }
    }
}
