package kd.qmc.qcbd.common.constant;

/**
 * Chart setting constants shared by the quality report charts.
 */
public class ChartSettingConst {
    /**
     * 饼图初始颜色: one colour for each of the ten largest slices and one for the eleventh.
     */
    private static final String[] PIEINITCOLOR = new String[] {"#5B8FF9", "#5AD8A6", "#5D7092",
            "#F6BD16", "#E8684A", "#6DC8EC", "#9270CA", "#FF9D4D", "#269A99", "#FF99C3", "#8D6E63"};

    /**
     * @return 饼图初始颜色, indexed from 0 to 10
     */
    public static String[] getPieinitcolor() {
        // Returns the shared array, not a copy; writing to it changes the colours of every later
        // pie.
        return PIEINITCOLOR;
    }
}
