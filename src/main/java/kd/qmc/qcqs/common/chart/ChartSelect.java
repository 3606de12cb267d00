/*
 * Plain holder for a chart selection: a selected index, a list of checked indexes and a list of
 * selectable strings. The setters store the given lists by reference, without copying them.
 */
package kd.qmc.qcqs.common.chart;

import java.util.List;

public class ChartSelect {
    private int selectedIndex;
    private List<Integer> checkIndex;
    private List<String> chartSelectList;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public List<Integer> getCheckIndex() {
        return checkIndex;
    }

    public void setCheckIndex(List<Integer> checkIndex) {
        this.checkIndex = checkIndex;
    }

    public List<String> getChartSelectList() {
        return chartSelectList;
    }

    public void setChartSelectList(List<String> chartSelectList) {
        this.chartSelectList = chartSelectList;
    }
}
