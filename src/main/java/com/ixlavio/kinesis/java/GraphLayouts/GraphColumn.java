/*
 * Builds one bar of the chart by inflating the column layout and splitting its height between an
 * empty part and a filled part according to the entry's value. It also shows the entry's date and
 * places its label text either above or below.
 */
package com.ixlavio.kinesis.java.GraphLayouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavio.kinesis.R;

public class GraphColumn extends LinearLayout {
    public GraphColumn(Context context, GraphContainer theColumn) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from( context );
        RelativeLayout columnLayout= (RelativeLayout)inflater.inflate(R.layout.column, null);
        LinearLayout graphempty = (columnLayout).findViewById(R.id.graphempty);
        LinearLayout graphfull = (columnLayout).findViewById(R.id.graphfull);
        TextView graphDate = (columnLayout).findViewById(R.id.graphdate);
        TextView graphValueHigh = (columnLayout).findViewById(R.id.graph_value_text);
        TextView graphValueLow = (columnLayout).findViewById(R.id.graph_value_lower_text);

        // value/100f*100 gives back the value as an int, so a value of 40 gives themax 40. The
        // empty and filled parts then get zero height with weights 60 and 40, which share the
        // height in that ratio.
        int themax = (int) (theColumn.value/100f * 100);

        graphempty.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, (100-themax)));
        graphfull.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, themax));

        graphDate.setText(theColumn.theDate);

        // From 95 up, the label moves to the lower text view and the upper one is cleared, so only
        // one of the two views shows it.
        if(theColumn.value<95){
            graphValueHigh.setText(theColumn.label);
            graphValueLow.setText("");
        }else{
            graphValueHigh.setText("");
            graphValueLow.setText(theColumn.label);
        }

        this.addView(columnLayout);
    }
}
