// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.form.chart;

import java.util.List;
import java.util.Map;

/**
 * A chart control. It records into its chartData, and bindData keeps the options that chartData
 * builds, as the client would draw them.
 */
public class Chart {
    private ChartData chartData = new ChartData();
    private Map<String, Object> bindOptions;

    public Axis createXAxis(String name, AxisType type) {
        Axis axis = new Axis(name, type);
        chartData.xAxis.add(axis);
        return axis;
    }

    public Axis createYAxis(String name, AxisType type) {
        Axis axis = new Axis(name, type);
        chartData.yAxis.add(axis);
        return axis;
    }

    public Series createBarSeries(String name) {
        return addSeries(new Series("bar", name));
    }

    public Series createLineSeries(String name) {
        return addSeries(new Series("line", name));
    }

    <T extends Series> T addSeries(T series) {
        chartData.series.add(series);
        return series;
    }

    public void addTooltip(String propName, Object value) {
        chartData.tooltip.put(propName, value);
    }

    public void addFuncPath(List<Object> path) {
        chartData.funcPath.add(path);
    }

    public void setMargin(Position position, String value) {
        chartData.grid.put(position.name(), value);
    }

    public void setTitlePropValue(String propName, Object value) {
        chartData.title.put(propName, value);
    }

    public void setLegendPropValue(String propName, Object value) {
        chartData.legend.put(propName, value);
    }

    public void setShowTitle(boolean show) {
        chartData.showTitle = show;
    }

    public void setShowLegend(boolean show) {
        chartData.showLegend = show;
    }

    public void setShowTooltip(boolean show) {
        chartData.showTooltip = show;
    }

    /**
     * Binds the chart: keeps the options its chartData builds.
     */
    public void bindData(Object bindingContext) {
        bindOptions = chartData.toCharData();
    }

    /**
     * The options of the last bind, null before the first.
     */
    public Map<String, Object> getBindOptions() {
        return bindOptions;
    }
}
