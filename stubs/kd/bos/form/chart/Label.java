// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.form.chart;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data label of a series.
 */
public class Label {
    private boolean show;
    private String formatter;

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setFormatter(String formatter) {
        this.formatter = formatter;
    }

    Map<String, Object> toMap() {
        Map<String, Object> normal = new LinkedHashMap<>();
        normal.put("show", show);
        if (formatter != null) {
            normal.put("formatter", formatter);
        }
        Map<String, Object> label = new LinkedHashMap<>();
        label.put("normal", normal);
        return label;
    }
}
