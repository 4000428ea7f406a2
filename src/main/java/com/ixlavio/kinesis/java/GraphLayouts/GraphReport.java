/*
 * Shows the bar chart as a white vertical panel holding a horizontal scroll view. The inner
 * horizontal row gets an index, then one GraphColumn per GraphContainer entry in list order, then
 * an end layout. The static series lists must be filled before construction, because the
 * constructor computes their highs and immediately draws the weekly series.
 */
package com.ixlavio.kinesis.java.GraphLayouts;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixlavio.kinesis.R;
import com.ixlavio.kinesis.helperclasses.DisplayHelper;

public class GraphReport extends LinearLayout
{
    private final HorizontalScrollView hSV;
    private final LinearLayout mainLayout;
    public GraphReport(Context context, Context windowContext) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.WHITE);
        this.hSV = new HorizontalScrollView(context);
        this.mainLayout = new LinearLayout(context);
        this.mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        GraphContainer.findHighs();
        hSV.addView(mainLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(hSV, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        runWeek();
    }

    private void runMonth() {
        mainLayout.removeAllViews();
        hSV.scrollTo(0, 0);
        mainLayout.addView(new GraphIndex(getContext()), LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Month columns have a fixed scaled width of 40, so a long series extends past the screen
        // edge and scrolls horizontally.
        int columnWidth= DisplayHelper.Companion.getInstance().scaleIt(40);
        for (GraphContainer thecolumn : GraphContainer.monthly) {
            mainLayout.addView(new GraphColumn(getContext(), thecolumn), columnWidth, LayoutParams.MATCH_PARENT);
        }
        LinearLayout theEnd = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.graphend, null);
        mainLayout.addView(theEnd, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

    }

    private void runWeek() {
        // The row is cleared and the scroll reset to the left edge, so each rebuild starts fresh.
        mainLayout.removeAllViews();
        hSV.scrollTo(0, 0);
        mainLayout.addView(new GraphIndex(getContext()), LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The fallback of 50 applies only when the weekly list is empty, which also keeps the
        // division below from dividing by zero.
        int columnWidth=50;
        if(GraphContainer.weekly.size()>0){
            // Weekly columns share the screen width minus a scaled 50. For example, with a 1080
            // screen, scaleIt(50) of 150 and 6 entries, each column is 930/6 = 155 wide, and
            // integer division drops any remainder.
            columnWidth= (DisplayHelper.Companion.getInstance().getScreenWidth()-DisplayHelper.Companion.getInstance().scaleIt(50))/GraphContainer.weekly.size();
        }


        for (GraphContainer thecolumn : GraphContainer.weekly) {
            mainLayout.addView(new GraphColumn(getContext(), thecolumn), columnWidth, LayoutParams.MATCH_PARENT);
        }
        LinearLayout theEnd = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.graphend, null);
        mainLayout.addView(theEnd, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

}
