// Stand-in for MPAndroidChart (com.github.mikephil.charting): the lines of a LineChart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {
    private final List<ILineDataSet> mDataSets;

    public LineData(List<ILineDataSet> dataSets) {
        mDataSets = dataSets;
    }

    public List<ILineDataSet> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        // A bad index throws here; MPAndroidChart returns null instead.
        return mDataSets.get(index);
    }

    /** The chart reads bounds from the entries each time it draws, so nothing is cached to renew. */
    public void notifyDataChanged() {
    }
}
