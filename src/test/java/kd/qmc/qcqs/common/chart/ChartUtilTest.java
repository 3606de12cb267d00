/*
 * Checks three parts of ChartUtil. valueCheck must treat records with the same id, and numbers
 * with the same value, as unchanged. A scheme given as a plain form map and the same scheme as a
 * saved record must serialize to equal JSON. Report names must be looked up by form key, with a
 * fallback. Records are built fresh with only an id set, so every record comparison here rests on
 * that id.
 */
package kd.qmc.qcqs.common.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class ChartUtilTest {
    /**
     * A series-name record whose only set field is id.
     */
    private static DynamicObject record(Object id) {
        DynamicObject record = BusinessDataServiceHelper.newDynamicObject("qcqs_seriesnames");
        record.set("id", id);
        return record;
    }

    @Test
    public void valueCheckRules() {
        // valueCheck is true only when the values differ: two nulls match, while a null and a
        // value differ.
        assertFalse(ChartUtil.valueCheck(null, null));
        assertTrue(ChartUtil.valueCheck(null, "a"));
        assertTrue(ChartUtil.valueCheck("b", "a"));
        // Two distinct records with the same id count as unchanged.
        assertFalse(ChartUtil.valueCheck(record(7L), record(7L)));
        assertTrue(ChartUtil.valueCheck(record(7L), record(8L)));
        // BigDecimals compare by value, so 1.0 and 1.00 match though their scales differ.
        assertFalse(ChartUtil.valueCheck(new BigDecimal("1.0"), new BigDecimal("1.00")));
    }

    @Test
    public void formMapAndSavedSchemeGiveTheSameJson() {
        DynamicObject scheme = BusinessDataServiceHelper.newDynamicObject("qcqs_charsettingschem");
        scheme.set("mulxaxisselect", "1,2");
        scheme.set("xaxisselect", 1);
        scheme.set("checkbox", true);
        DynamicObjectCollection col = scheme.getDynamicObjectCollection("entryentity");
        DynamicObject entry = new DynamicObject(col.getDynamicObjectType());
        Map<String, Object> formEntry = new HashMap<>();
        // The same six fields go into both the record entry and the form entry.
        Object[][] values = {{"charttype", "A"}, {"color", "#FF0000"}, {"datalabel", true},
                {"secondyaxis", false}, {"checked", true}, {"seq", 1}};
        for (Object[] value : values) {
            entry.set((String) value[0], value[1]);
            formEntry.put((String) value[0], value[1]);
        }
        entry.set("seriesnames", record(7L));
        // The entry ids differ, 55 here and 99 in the map, yet the JSON compares equal.
        entry.set("id", 55L);
        col.add(entry);
        // On the form side the series name is only a map holding its id, and it must match
        // record(7L).
        formEntry.put("seriesnames", Collections.singletonMap("id", 7L));
        formEntry.put("id", 99L);
        Map<String, Object> form = new HashMap<>();
        form.put("mulxaxisselect", "1,2");
        form.put("xaxisselect", 1);
        form.put("checkbox", true);
        form.put("entryentity", Collections.singletonList(formEntry));
        // name is not among the serialized fields, so it must not reach the JSON.
        form.put("name", "dropped");

        String fromForm = ChartUtil.dynToJson(form);
        assertEquals(JSON.parseObject(ChartUtil.objectToString(scheme)), JSON.parseObject(fromForm));
        // The form side writes entry id 0 whatever id it was given.
        assertEquals(0L, JSON.parseObject(fromForm).getJSONArray("entryentity").getJSONObject(0).getLongValue("id"));
    }

    @Test
    public void reportNames() {
        assertEquals("来料质量统计分析", ChartUtil.getRptName("qcqs_insquarpt", "x"));
        // An unknown key gives back the default passed in.
        assertEquals("x", ChartUtil.getRptName("qcqs_other", "x"));
        assertEquals("生产不良统计分析",
                ChartUtil.getRptLocaleStringName("qcqs_manuinsbadealrpt", null).getLocaleValue());
        ILocaleString name = new LocaleString("x");
        // For an unknown key the default is returned as the same instance.
        assertSame(name, ChartUtil.getRptLocaleStringName("qcqs_other", name));
    }
}
