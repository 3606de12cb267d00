/*
 * Builds a fixed, read-only lookup from report form keys to lists of Long ids, filled once by the
 * static initializer when the class loads. The six keys come in pairs, and both keys of a pair
 * share one list instance.
 */
package kd.qmc.qcqs.common.chart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChartSchemUtil {
    public static final Long PROCESS_FIRSTCHECK = 960042738642880512L;
    public static final Long PROCESS_CHECK = 960041773667747840L;
    public static final Long PRODUCT_OVER = 960042976074041344L;
    public static final Long PRODUCT_RETURN = 1377522299225319424L;
    public static final Long PRODUCT_VIEWCHECK = 1408539848628799488L;

    /**
     * 报表对应的单据类型
     * */
    public final static Map<String, Object> BIZTYPEMAP;

    static {
        // LinkedHashMap keeps insertion order, so iteration returns the keys in the order they are
        // put below.
        Map<String, Object> bizMap = new LinkedHashMap<>(10);
        ArrayList<Long> insquarptList = new ArrayList<>();
        insquarptList.add(959929179238017024L);
        insquarptList.add(959929527046481920L);
        bizMap.put("qcqs_insquarpt",insquarptList);
        bizMap.put("qcqs_insbadealrpt",insquarptList);
        ArrayList<Long> saleList = new ArrayList<>();
        saleList.add(1157790804945938432L);
        saleList.add(1157791038325170176L);
        bizMap.put("qcqs_saleinsquarpt",saleList);
        bizMap.put("qcqs_saleinsbadealrpt",saleList);
        ArrayList<Long> invList = new ArrayList<>();
        invList.add(1176040910430171136L);
        bizMap.put("qcqs_invbalinsquarpt",invList);
        bizMap.put("qcqs_invbalinsbadealrpt",invList);
        // The wrapper makes put and remove throw UnsupportedOperationException. The inner
        // ArrayLists are not wrapped, so a change to one of them shows under both keys that share
        // it.
        BIZTYPEMAP = Collections.unmodifiableMap(bizMap);
    }
}
