// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.form.chart;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An x or y axis of a chart and its properties.
 */
public class Axis {
    final Map<String, Object> values = new LinkedHashMap<>();

    Axis(String name, AxisType type) {
        values.put("name", name);
        values.put("type", type.name());
    }

    public void setPropValue(String propName, Object value) {
        values.put(propName, value);
    }
}
