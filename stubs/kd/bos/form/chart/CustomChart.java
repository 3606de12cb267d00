// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.form.chart;

/**
 * A chart control that also draws pies.
 */
public class CustomChart extends Chart {
    public PieSeries createPieSeries(String name) {
        return addSeries(new PieSeries(name));
    }

    public void setLegendVertical(boolean vertical) {
        setLegendPropValue("orient", vertical ? "vertical" : "horizontal");
    }
}
