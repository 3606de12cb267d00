/*
 * Holds one chart's data for a single call: an index, an array of x-axis labels, and a map from
 * series key to an array of numbers. Nothing here checks that the array lengths match.
 */
package kd.qmc.qcqs.common.chart;

import java.util.Map;

public class ChartFastData {
    private Integer chartIndex;
    private String[] xaxisData;
    private Map<String, Number[]> series;

    public String[] getXaxisData() {
        return xaxisData;
    }

    public void setXaxisData(String[] xaxisData) {
        this.xaxisData = xaxisData;
    }

    public Map<String, Number[]> getSeries() {
        return series;
    }

    public void setSeries(Map<String, Number[]> series) {
        this.series = series;
    }


    public Integer getChartIndex() {
        return chartIndex;
    }

    public void setChartIndex(Integer chartIndex) {
        this.chartIndex = chartIndex;
    }
}
