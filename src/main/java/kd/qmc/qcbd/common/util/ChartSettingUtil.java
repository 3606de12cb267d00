/*
 * Builds, once in the static block, a read-only table from report form key to the series that
 * report's chart can plot, in display order, with each series naming the report fields it plots.
 * Series names are loaded in the language current when the class initialises, not on each call.
 * The four quality reports share one inner map and the four bad-deal reports share another, so
 * looking up any key of a group gives the same instance.
 */
package kd.qmc.qcbd.common.util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;

/**
 * The series that each report's chart can show, by report form key.
 */
public class ChartSettingUtil {
    /**
     * 报表对应的图表系列: form key to a map, in display order, from series name to the report
     * field keys that series plots.
     */
    private static final Map<String, Map<String, String[]>> FORMSETTINGMAP;

    static {
        // 质量统计分析报表
        Map<String, String[]> quaMap = new LinkedHashMap<>(16);
        // Put order is display order, which LinkedHashMap keeps. Eight entries stay under the
        // resize threshold of 12 for capacity 16.
        quaMap.put(ResManager.loadKDString("检验批次", "ChartSettingUtil_0", "qmc-qcbd-common"), new String[] {"insbat"});
        quaMap.put(ResManager.loadKDString("不合格批次", "ChartSettingUtil_1", "qmc-qcbd-common"), new String[] {"unquabat"});
        quaMap.put(ResManager.loadKDString("批次合格率", "ChartSettingUtil_2", "qmc-qcbd-common"), new String[] {"batquapro"});
        quaMap.put(ResManager.loadKDString("检验数量", "ChartSettingUtil_3", "qmc-qcbd-common"), new String[] {"insqty"});
        quaMap.put(ResManager.loadKDString("合格数量", "ChartSettingUtil_4", "qmc-qcbd-common"), new String[] {"quaqty"});
        quaMap.put(ResManager.loadKDString("不合格数量", "ChartSettingUtil_5", "qmc-qcbd-common"), new String[] {"unquaqty"});
        quaMap.put(ResManager.loadKDString("数量合格率", "ChartSettingUtil_6", "qmc-qcbd-common"), new String[] {"qtyquapro"});
        quaMap.put(ResManager.loadKDString("PPM", "ChartSettingUtil_7", "qmc-qcbd-common"), new String[] {"ppm"});
        // 不良统计分析报表
        Map<String, String[]> badMap = new LinkedHashMap<>(4);
        badMap.put(ResManager.loadKDString("不良数量", "ChartSettingUtil_8", "qmc-qcbd-common"), new String[] {"badqty"});
        badMap.put(ResManager.loadKDString("不良占比", "ChartSettingUtil_9", "qmc-qcbd-common"), new String[] {"badpro"});

        Map<String, Map<String, String[]>> formMap = new LinkedHashMap<>(16);
        formMap.put("qcqs_insquarpt", Collections.unmodifiableMap(quaMap));
        // get returns the already wrapped quality map, so the sales, balance and production keys
        // share that one read-only instance.
        formMap.put("qcqs_saleinsquarpt", formMap.get("qcqs_insquarpt"));
        formMap.put("qcqs_invbalinsquarpt", formMap.get("qcqs_insquarpt"));
        formMap.put("qcqs_manuinsquarpt", formMap.get("qcqs_insquarpt"));
        formMap.put("qcqs_insbadealrpt", Collections.unmodifiableMap(badMap));
        formMap.put("qcqs_saleinsbadealrpt", formMap.get("qcqs_insbadealrpt"));
        formMap.put("qcqs_invbalinsbadealrpt", formMap.get("qcqs_insbadealrpt"));
        formMap.put("qcqs_manuinsbadealrpt", formMap.get("qcqs_insbadealrpt"));
        // With both levels wrapped, a put on the outer or an inner map throws
        // UnsupportedOperationException.
        FORMSETTINGMAP = Collections.unmodifiableMap(formMap);
    }

    /**
     * @return 报表对应的图表系列, by report form key
     */
    public Map<String, Map<String, String[]>> getFORMSETTINGMAP() {
        // Instance method over a static field: every instance returns the same table.
        return FORMSETTINGMAP;
    }
}
