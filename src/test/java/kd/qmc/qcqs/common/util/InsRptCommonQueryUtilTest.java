/*
 * Tests the query helpers of the quality reports. One test filters and sorts a DataSet by the
 * report's head filters and sort text, with columns hidden by the chosen dimensions. The other
 * tests cover the order of chosen dimension numbers, thousands formatting of quantity strings, the
 * null and zero checks, and two enum name lookups.
 */
package kd.qmc.qcqs.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import kd.bos.algo.DataSet;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.orm.query.QFilter;

public class InsRptCommonQueryUtilTest {
    /**
     * The report's fields, indexed by the hide map: 0 is orgno and 1 is materialno.
     */
    private static final String[] FIELDS = {"orgno", "materialno", "insqtystr"};

    private static List<String> materials(DataSet dataSet) {
        List<String> materials = new ArrayList<>();
        for (Map<String, Object> row : dataSet.toList()) {
            materials.add((String) row.get("materialno"));
        }
        return materials;
    }

    private static DataSet querySorted(String sortInfo) {
        // insqty holds the number and insqtystr the formatted text the report shows.
        List<Object[]> rows = Arrays.asList(new Object[] {"O1", "M3", 300, "300"},
                new Object[] {"O1", "M2", 1000, "1,000"}, new Object[] {"O1", "M1", 50, "50"},
                new Object[] {"O2", "M4", 500, "500"});
        DataSet dataSet = DataSet.create(new String[] {"orgnov", "materialno", "insqty", "insqtystr"}, rows);
        ReportQueryParam param = new ReportQueryParam();
        // Of the four rows only M3 (300) and M2 (1000) are expected back. M1 fails insqty >= 100
        // and M4 is of org O2.
        param.getFilter().getHeadFilters().add(new QFilter("orgno", "=", "O1"));
        param.getFilter().getHeadFilters().add(new QFilter("insqty", ">=", "100"));
        // the material column is hidden when only dimension 1 is chosen, so its filter is dropped
        param.getFilter().getHeadFilters().add(new QFilter("materialno", "=", "M9"));
        param.setSortInfo(sortInfo);
        // Each dimension maps to indexes into FIELDS. With only dimension 1 chosen, dimension 2's
        // column FIELDS[1], materialno, is the hidden one.
        Map<Integer, Integer[]> hideMap = new HashMap<>();
        hideMap.put(1, new Integer[] {0});
        hideMap.put(2, new Integer[] {1});
        return InsRptCommonQueryUtil.DataSetquerySortDeal(param, dataSet, "1", FIELDS, hideMap);
    }

    @Test
    public void filtersAndSortsReportRows() {
        // insqtystr sorts on the numeric insqty: 1000 before 300
        assertEquals(Arrays.asList("M2", "M3"), materials(querySorted("insqtystr desc")));
        // a sort on a hidden column is ignored and the rows keep their order
        assertEquals(Arrays.asList("M3", "M2"), materials(querySorted("materialno asc")));
    }

    @Test
    public void dimensionOrderNumberFormatsAndChecks() {
        // The order is numeric, not text, so 10 comes after 9, and the blank is dropped. Here five
        // numbers 1, 2, 3, 9, 10 come back as the three largest, while the second case keeps all
        // three of its numbers.
        assertArrayEquals(new String[] {"3", "9", "10"},
                InsRptCommonQueryUtil.getSortMulcounttype(new String[] {"10", "1", "", "3", "2", "9"}));
        assertArrayEquals(new String[] {"1", "2", "10"},
                InsRptCommonQueryUtil.getSortMulcounttype(new String[] {"10", "2", "1"}));

        // Groups the integer part by threes and keeps the fraction as written, so -1234.50 keeps
        // its trailing zero and its sign.
        assertEquals("1,234,567.5", InsRptCommonQueryUtil.formatQtyString("1234567.5"));
        assertEquals("123,456", InsRptCommonQueryUtil.formatQtyString("123456"));
        assertEquals("-123", InsRptCommonQueryUtil.formatQtyString("-123"));
        assertEquals("-1,234.50", InsRptCommonQueryUtil.formatQtyString("-1234.50"));

        // Null text becomes "", a zero id becomes null, and a null rate becomes zero.
        assertEquals("", InsRptCommonQueryUtil.stringCheck(null));
        assertEquals("5", InsRptCommonQueryUtil.stringCheck(5));
        assertNull(InsRptCommonQueryUtil.longCheck(0L));
        assertEquals(Long.valueOf(7L), InsRptCommonQueryUtil.longCheck(7L));
        assertEquals(BigDecimal.ZERO, InsRptCommonQueryUtil.tagRateCheck(null));
        assertEquals(new BigDecimal("0.25"), InsRptCommonQueryUtil.tagRateCheck("0.25"));
    }

    @Test
    public void enumNames() {
        // An unknown code and a null code both give null rather than throwing.
        assertEquals("挑选", MaunProcessEnum.getName("T"));
        assertNull(MaunProcessEnum.getName("Z"));
        assertNull(MaunProcessEnum.getName(null));
        assertEquals("工序", ManuBadAnalysisDimEnum.OPROPERATION.getLocalName());
    }
}
