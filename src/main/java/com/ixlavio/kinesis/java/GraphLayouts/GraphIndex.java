/*
 * Wraps the inflated graphindex layout, sized to its content's width and the full height; the
 * report places it before the columns.
 */
package com.ixlavio.kinesis.java.GraphLayouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixlavio.kinesis.R;

public class GraphIndex extends LinearLayout {
    public GraphIndex(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from( context );
        LinearLayout theIndex = (LinearLayout) inflater.inflate(R.layout.graphindex, null);
        this.addView(theIndex, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }


}
