/*
 * Provides chart helpers for report forms. valueCheck decides whether a field value really
 * changed; dynToJson and objectToString turn a chart scheme into JSON, from either a plain map or
 * a stored DynamicObject; and two lookups turn a report form key into a localized title. Both
 * serializers write mulxaxisselect, xaxisselect and checked at the top level, plus an entryentity
 * list of row maps; they rename the source field checkbox to checked and set each row id to 0L.
 * The methods share no state, so they can be called in any order.
 */
package kd.qmc.qcqs.common.chart;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.resource.ResManager;

public class ChartUtil {
    /**
     * Returns false when the two values count as the same, and true otherwise. The branches are
     * tried in order, and the first one that matches wins.
     */
    public static boolean valueCheck(Object newValue, Object oldValue) {
        boolean result = true;
        if (newValue == null && oldValue == null) {
            result = false;
        } else if (newValue != null && newValue.equals(oldValue)) {
            result = false;
        } else if (oldValue instanceof DynamicObject
                && newValue instanceof DynamicObject
                && ((DynamicObject) oldValue).getPkValue().equals(((DynamicObject) newValue).getPkValue())) {
            // Two entities count as the same when their primary keys match, even if their other
            // fields differ.
            result = false;
        } else if (oldValue instanceof BigDecimal
                && newValue instanceof BigDecimal
                && ((BigDecimal) oldValue).compareTo((BigDecimal) newValue) == 0) {
            // Needed because BigDecimal.equals also compares scale: 2.5 and 2.50 fail the equals
            // test above, but compareTo returns 0 here.
            result = false;
        }
        return result;
    }

    /**
     * 前台或service层传来的map 转化成json
     * @param map
     * @return
     */
    public static String dynToJson(Map<String,Object> map) {
        //先取出前台传的序列化的值
        Map<String, Object> returnMap = new HashMap<>(8);
        // Only the listed keys are copied, and any other input key is dropped. A listed key that
        // is missing from the input is left out of the JSON rather than written as null.
        Set<Map.Entry<String,Object>> set = map.entrySet();
        for (Map.Entry<String, Object> entry : set) {
            if ("mulxaxisselect".equals(entry.getKey())) {
                returnMap.put("mulxaxisselect",entry.getValue());
            }
            if ("xaxisselect".equals(entry.getKey())) {
                returnMap.put("xaxisselect",entry.getValue());
            }
            if ("checkbox".equals(entry.getKey())) {
                // The input key checkbox becomes checked, the same rename that objectToString
                // makes.
                returnMap.put("checked",entry.getValue());
            }
            if ("entryentity".equals(entry.getKey())) {
                // entryentity must hold a list of maps; otherwise this cast or the loop below
                // throws ClassCastException.
                List<Map<String,Object>> entrycol = (List<Map<String, Object>>) entry.getValue();
                List<Map<String,Object>> returnList = new ArrayList<>(16);
                for(Map<String,Object> entryMap:entrycol){
                    Map<String, Object> returnSubMap = new HashMap<>(16);
                    Set<Map.Entry<String, Object>> subSet = entryMap.entrySet();
                    for (Map.Entry<String, Object> subEntry : subSet) {
                        if ("seriesnames".equals(subEntry.getKey())) {
                            // seriesnames arrives as a map, and only its id entry is kept, so the
                            // row holds a reference value instead of the whole object. A null map
                            // here throws NullPointerException.
                            Map<String, Object> serieName = (Map<String, Object>) subEntry.getValue();
                            returnSubMap.put("seriesnames",serieName.get("id"));
                        }
                        if ("charttype".equals(subEntry.getKey())) {
                            returnSubMap.put("charttype",subEntry.getValue());
                        }
                        if ("color".equals(subEntry.getKey())) {
                            returnSubMap.put("color",subEntry.getValue());
                        }
                        if ("datalabel".equals(subEntry.getKey())) {
                            returnSubMap.put("datalabel",subEntry.getValue());
                        }
                        if ("secondyaxis".equals(subEntry.getKey())) {
                            returnSubMap.put("secondyaxis",subEntry.getValue());
                        }
                        if ("seq".equals(subEntry.getKey())) {
                            returnSubMap.put("seq",subEntry.getValue());
                        }
                        if ("checked".equals(subEntry.getKey())) {
                            returnSubMap.put("checked",subEntry.getValue());
                        }
                        if ("id".equals(subEntry.getKey())) {
                            // Any input id is replaced by 0L, but only when the row has an id key;
                            // objectToString writes 0L for every row.
                            returnSubMap.put("id",0L);
                        }
                    }
                    returnList.add(returnSubMap);
                }
                returnMap.put("entryentity",returnList);
            }
        }
        JSONObject jsonMap = new JSONObject(returnMap);
        return jsonMap.toString();
    }

    /**
     * Builds the same JSON shape from a stored scheme object, always writing all three top-level
     * keys and all eight row keys even when a value is null. Every row must have seriesnames set,
     * because getPkValue is called on it without a null check.
     */
    public static String objectToString(DynamicObject obj){
        //取出方案对象中的值
        Map<String, Object> returnMap = new HashMap<>(8);
        returnMap.put("mulxaxisselect",obj.get("mulxaxisselect"));
        returnMap.put("xaxisselect",obj.get("xaxisselect"));
        returnMap.put("checked",obj.get("checkbox"));

        DynamicObjectCollection entryentity = obj.getDynamicObjectCollection("entryentity");
        List<Map<String,Object>> returnList = new ArrayList<>(16);
        for(DynamicObject dyn:entryentity){
            Map<String, Object> returnSubMap = new HashMap<>(16);
            returnSubMap.put("seriesnames",dyn.getDynamicObject("seriesnames").getPkValue());
            // charttype and color are read as strings, while the other row fields keep whatever
            // type get returns.
            returnSubMap.put("charttype",dyn.getString("charttype"));
            returnSubMap.put("color",dyn.getString("color"));
            returnSubMap.put("datalabel",dyn.get("datalabel"));
            returnSubMap.put("secondyaxis",dyn.get("secondyaxis"));
            returnSubMap.put("checked",dyn.get("checked"));
            returnSubMap.put("seq",dyn.get("seq"));
            returnSubMap.put("id",0L);

            returnList.add(returnSubMap);
        }
        returnMap.put("entryentity",returnList);
        JSONObject jsonMap = new JSONObject(returnMap);
        return jsonMap.toString();

    }
    /**
     * Returns a localized title for eight fixed report form keys. The Chinese text is the default,
     * and the key (for example ChartUtil_0) selects the translation in the qmc-qcqs-common
     * resources. Any other form key, null included, returns name unchanged. This table must stay
     * in step with getRptLocaleStringName, which uses the same form keys and resource ids.
     */
    public static String getRptName(String formKey,String name){
        if ("qcqs_manuinsquarpt".equals(formKey)) {
            return ResManager.loadKDString("生产质量统计分析","ChartUtil_0",
                    "qmc-qcqs-common");
        } else if ("qcqs_manuinsbadealrpt".equals(formKey)) {
            return ResManager.loadKDString("生产不良统计分析","ChartUtil_2",
                    "qmc-qcqs-common");
        } else if ("qcqs_insquarpt".equals(formKey)) {
            return ResManager.loadKDString("来料质量统计分析","ChartUtil_4",
                    "qmc-qcqs-common");
        } else if ("qcqs_insbadealrpt".equals(formKey)) {
            return ResManager.loadKDString("来料不良统计分析","ChartUtil_5",
                    "qmc-qcqs-common");
        } else if ("qcqs_invbalinsquarpt".equals(formKey)) {
            return ResManager.loadKDString("库存质量统计分析","ChartUtil_6",
                    "qmc-qcqs-common");
        } else if ("qcqs_invbalinsbadealrpt".equals(formKey)) {
            return ResManager.loadKDString("库存不良统计分析","ChartUtil_7",
                    "qmc-qcqs-common");
        } else if ("qcqs_saleinsquarpt".equals(formKey)) {
            return ResManager.loadKDString("销售质量统计分析","ChartUtil_8",
                    "qmc-qcqs-common");
        } else if ("qcqs_saleinsbadealrpt".equals(formKey)) {
            return ResManager.loadKDString("销售不良统计分析","ChartUtil_9",
                    "qmc-qcqs-common");
        }else {
            return name;
        }
    }
    /**
     * Same mapping as getRptName, but it returns an ILocaleString instead of a single String, so
     * the title can be stored as multilingual text. An unmatched formKey returns name as given.
     */
    public static ILocaleString getRptLocaleStringName(String formKey, ILocaleString name){
        if ("qcqs_manuinsquarpt".equals(formKey)) {
            return ResManager.getLocaleString("生产质量统计分析","ChartUtil_0",
                    "qmc-qcqs-common");
        } else if ("qcqs_manuinsbadealrpt".equals(formKey)) {
            return ResManager.getLocaleString("生产不良统计分析","ChartUtil_2",
                    "qmc-qcqs-common");
        } else if ("qcqs_insquarpt".equals(formKey)) {
            return ResManager.getLocaleString("来料质量统计分析","ChartUtil_4",
                    "qmc-qcqs-common");
        } else if ("qcqs_insbadealrpt".equals(formKey)) {
            return ResManager.getLocaleString("来料不良统计分析","ChartUtil_5",
                    "qmc-qcqs-common");
        } else if ("qcqs_invbalinsquarpt".equals(formKey)) {
            return ResManager.getLocaleString("库存质量统计分析","ChartUtil_6",
                    "qmc-qcqs-common");
        } else if ("qcqs_invbalinsbadealrpt".equals(formKey)) {
            return ResManager.getLocaleString("库存不良统计分析","ChartUtil_7",
                    "qmc-qcqs-common");
        } else if ("qcqs_saleinsquarpt".equals(formKey)) {
            return ResManager.getLocaleString("销售质量统计分析","ChartUtil_8",
                    "qmc-qcqs-common");
        } else if ("qcqs_saleinsbadealrpt".equals(formKey)) {
            return ResManager.getLocaleString("销售不良统计分析","ChartUtil_9",
                    "qmc-qcqs-common");
        }else {
            return name;
        }
    }

}
