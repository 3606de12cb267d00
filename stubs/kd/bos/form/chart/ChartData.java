// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.form.chart;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a chart control records before it is bound: title, legend, tooltip, grid margins, axes,
 * series and the paths of options that hold script functions.
 */
public class ChartData {
    final Map<String, Object> title = new LinkedHashMap<>();
    final Map<String, Object> legend = new LinkedHashMap<>();
    final Map<String, Object> tooltip = new LinkedHashMap<>();
    final Map<String, Object> grid = new LinkedHashMap<>();
    final List<Axis> xAxis = new ArrayList<>();
    final List<Axis> yAxis = new ArrayList<>();
    final List<Series> series = new ArrayList<>();
    final List<List<Object>> funcPath = new ArrayList<>();
    boolean showTitle = true;
    boolean showLegend = true;
    boolean showTooltip = true;

    /**
     * Builds the chart's options, ECharts style.
     */
    protected Map<String, Object> toCharData() {
        Map<String, Object> options = new LinkedHashMap<>();
        options.put("title", shown(title, showTitle));
        options.put("legend", shown(legend, showLegend));
        options.put("tooltip", shown(tooltip, showTooltip));
        options.put("grid", new LinkedHashMap<>(grid));
        options.put("xAxis", axes(xAxis));
        options.put("yAxis", axes(yAxis));
        List<Object> seriesList = new ArrayList<>();
        for (Series s : series) {
            seriesList.add(new LinkedHashMap<>(s.toMap()));
        }
        options.put("series", seriesList);
        options.put("funcPath", new ArrayList<>(funcPath));
        return options;
    }

    private static Map<String, Object> shown(Map<String, Object> props, boolean show) {
        Map<String, Object> map = new LinkedHashMap<>(props);
        map.put("show", show);
        return map;
    }

    private static List<Object> axes(List<Axis> list) {
        List<Object> maps = new ArrayList<>();
        for (Axis axis : list) {
            maps.add(new LinkedHashMap<>(axis.values));
        }
        return maps;
    }
}
