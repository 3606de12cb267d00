// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.form.chart;

public enum Position {
    top, bottom, left, right
}
