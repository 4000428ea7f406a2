package com.ixlavio.kinesis.java.GraphLayouts;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one graph point and, in static lists, the weekly and monthly series shared across the app.
 */
public class GraphContainer{
    public static final List<GraphContainer> weekly = new ArrayList<>();
    public static final List<GraphContainer> monthly = new ArrayList<>();
    /**
     * Highest value in each series, set by findHighs; stays 0 for an empty list or all-zero
     * values.
     */
    public static int weekhigh = 0;
    public static int monthhigh = 0;


    public final int value;
    public final String label;
    public final String theDate;
    public GraphContainer(String value , String date){
        this.theDate=date;
        this.label = value;
        // The label keeps the raw text, while value is its parsed, truncated integer.
        this.value = parseValue(value);
    }

    private Integer parseValue(String text){
        double v;
        // A null or "-" value counts as 0, as does any text that fails to parse.
        if (text == null || text.equals("-")) {
            v = 0.0d;
        } else {
            try{
                v = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                v = 0.0d;
            }
        }
        // The cast drops the fraction: "12.9" gives 12 and "-3.5" gives -3.
        return (int)v;
    }
    public static void findHighs(){
        // Reset first so a shrunk list cannot keep a stale maximum.
        weekhigh = 0;
        monthhigh = 0;
        for (GraphContainer g : weekly) {
            if (g.value > weekhigh) {
                weekhigh = g.value;
            }
        }
        for (GraphContainer g2 : monthly) {
            if (g2.value > monthhigh) {
                monthhigh = g2.value;
            }
        }
    }
}
