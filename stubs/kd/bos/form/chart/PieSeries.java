// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.form.chart;

import java.util.Arrays;

/**
 * A pie series.
 */
public class PieSeries extends Series {
    PieSeries(String name) {
        super("pie", name);
    }

    public void setCenter(String x, String y) {
        setPropValue("center", Arrays.asList(x, y));
    }
}
