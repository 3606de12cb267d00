// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.form.chart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A series of a chart: its type, name, data and other properties.
 */
public class Series {
    private Map<String, Object> values = new LinkedHashMap<>();

    Series(String type, String name) {
        values.put("type", type);
        values.put("name", name);
    }

    /**
     * The series' data, null until set.
     */
    public Object getData() {
        return values.get("data");
    }

    /**
     * Stores the items as a list of value maps.
     */
    public void setData(ItemValue[] items) {
        List<Object> data = new ArrayList<>(items.length);
        for (ItemValue item : items) {
            Map<String, Object> value = new LinkedHashMap<>();
            value.put("value", item.getValue());
            if (item.getName() != null) {
                value.put("name", item.getName());
            }
            data.add(value);
        }
        values.put("data", data);
    }

    public void setPropValue(String propName, Object value) {
        values.put(propName, value);
    }

    public void setItemColor(String color) {
        values.put("itemStyle", Collections.singletonMap("color", color));
    }

    public void setLabel(Label label) {
        values.put("label", label.toMap());
    }

    Map<String, Object> toMap() {
        return values;
    }
}
