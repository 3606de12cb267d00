// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.form.chart;

/**
 * One value of a series, with an optional name.
 */
public class ItemValue {
    private final Number value;
    private final String name;

    public ItemValue(Number value, String name) {
        this.value = value;
        this.name = name;
    }

    public Number getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
