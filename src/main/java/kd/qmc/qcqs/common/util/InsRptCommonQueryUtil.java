/*
 * Filters, sorts and formats report DataSets and values for inspection reports.
 * DataSetquerySortDeal builds a where string from the header filters through rebuildHeadQFilter.
 * That method drops filters on fields that getHideFields marks hidden for the selected dimension
 * types. DataSetquerySortDeal then orders the result by the requested field unless that field is
 * hidden. The remaining static helpers add thousands separators, order the dimension type codes,
 * and turn null or zero into default values. No state is shared between calls.
 */
package kd.qmc.qcqs.common.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.orm.query.QFilter;

public class InsRptCommonQueryUtil {
    /**
     * 查询排序处理
     * @param param 参数
     * @param dealResult 查询结果集
     * @param mulCountType 多维度统计类型
     * @param fields 表头字段
     * @param hideMap 表头隐藏字段map
     * @return 过滤并排序后的结果集
     */
    public static DataSet DataSetquerySortDeal(ReportQueryParam param, DataSet dealResult, String mulCountType, String[] fields, Map<Integer, Integer[]> hideMap){
        String sortInfo = null;
        // rebuildHeadQFilter renames some filters in this list in place, so the caller's filter
        // objects change too.
        List<QFilter> qFilters = param.getFilter().getHeadFilters();
        String filterStr = rebuildHeadQFilter(qFilters, mulCountType, fields,hideMap);
        // The where string is applied only if header filters exist and at least one survived. When
        // every filter targets a hidden field, filterStr is "" and the data stays unfiltered.
        if(!qFilters.isEmpty() && StringUtils.isNotEmpty(filterStr)){
            dealResult = dealResult.where(filterStr);
        }

        if(param.getSortInfo() != null){
            sortInfo = param.getSortInfo();
            // Removes the direction suffix to get the bare field name for the hidden check. For
            // example, "rptyear desc" becomes "rptyear", which is hidden when type 3 is selected,
            // so no sort is applied.
            String sortField = sortInfo.replace(" desc", "").replace(" asc", "");
            List<String> hideFields = InsRptCommonQueryUtil.getHideFields(mulCountType, fields, hideMap);
            if (!hideFields.contains(sortField)) {
                sortInfo = sortInfo.replace("insqtystr", "insqty");
                // Because "unquaqtystr" contains "quaqtystr", this replace already turns
                // "unquaqtystr desc" into "unquaqty desc". The next line then finds nothing to
                // change.
                sortInfo = sortInfo.replace("quaqtystr", "quaqty");
                sortInfo = sortInfo.replace("unquaqtystr", "unquaqty");
                // 查询结果已转换年月,将rptyear对应实际year字段
                sortInfo = sortInfo.replace("rptyear","year");
                sortInfo = sortInfo.replace("rptmonth","month");
                dealResult = dealResult.orderBy(new String[]{sortInfo});
            }
        }
        return dealResult;
    }

    /**
     * For each hideMap key whose text is not among the comma-separated selected codes, the fields
     * at that key's indexes are hidden. For example, with mulCountType "1,3" and hideMap
     * {2:[4,5]}, the result is fields[4], fields[5], rptyear and rptmonth. An index past the end
     * of fields throws ArrayIndexOutOfBoundsException.
     */
    public static List<String> getHideFields(String mulCountType, String[] fields, Map<Integer, Integer[]> hideMap) {
        List<String> mulCountTypeList = Arrays.asList(mulCountType.split(","));
        List<String> hideFields = new ArrayList<>(fields.length);
        for (Map.Entry<Integer, Integer[]> hideEntry : hideMap.entrySet()) {

            if (!mulCountTypeList.contains(hideEntry.getKey().toString())) {
                for (Integer hideIndex : hideEntry.getValue()) {
                    hideFields.add(fields[hideIndex]);
                }
            }
        }
        if (mulCountTypeList.contains("3")) {
            hideFields.add("rptyear");
            hideFields.add("rptmonth");
        }
        return hideFields;
    }

    public static String rebuildHeadQFilter(List<QFilter> filterList, String mulCountType, String[] fields, Map<Integer, Integer[]> hideMap) {
        String where = "";
        List<String> relAttrs = Arrays.asList("orgno", "supplyorgno", "supplierno", "matgrono", "materialno", "subinspectorno", "baseunit", "oprworkshopno", "oprworkcenterno", "productionworkshopno", "oproperationno");
        if (!filterList.isEmpty()) {
            StringBuilder result = new StringBuilder();
            for (QFilter qFilter : filterList) {
                String property = qFilter.getProperty();
                // This list is recomputed for every filter and gives the same result each time.
                List<String> hideFields = InsRptCommonQueryUtil.getHideFields(mulCountType, fields, hideMap);
                if (hideFields.contains(property)) { // 跳过表头隐藏字段的筛选条件
                    continue;
                }
                if (relAttrs.contains(property)) {//如果传的字段是relAttrs这个数组中的值，就给属性字段增加v
                    // Adds "v" to the property on the caller's QFilter itself. The local property
                    // keeps the old name for the checks below.
                    qFilter.__setProperty(property + "v");
                }
                String str = qFilter.toString();
                // Fields whose names contain bat, pro or ppm, and the three quantity fields, have
                // their quotes removed so the value compares as a number. oproperation and
                // productionworkshop contain "pro", so they are excluded by name.
                if ((property.indexOf("bat") != -1 || property.indexOf("pro") != -1 ||
                        property.indexOf("ppm") != -1 || "insqty".equals(property) ||
                        "quaqty".equals(property) || "unquaqty".equals(property))
                        && !property.contains("oproperation") &&
                        !property.contains("productionworkshop")) {
                    //将toString中的单引号去除
                    str = str.replace("'", "");
                }
                // Each condition gets a leading " and ". substring(5) then removes the first one,
                // which is exactly five characters.
                result.append(" and ").append(str);
            }
            where = result.length() == 0 ? "" : result.substring(5);
        }
        return where;
    }

    /**
     * 序列化string 加逗号分隔
     * @param decimal 数量字符串
     * @return 千分位分隔后的字符串
     */
    public static String formatQtyString(String decimal)
    {
        int idx = decimal.indexOf('.');

        StringBuilder result = new StringBuilder(decimal);

        // Commas go every three digits left of the point or string end; "1234567.5" becomes
        // "1,234,567.5".
        int end = idx > 0? idx - 3 : decimal.length() - 3;
        // A leading minus sign stops a comma from being placed right after it. For example, with
        // "-123456", end starts at 4, giving "-123,456", and the loop stops at 1. A point at index
        // 0, as in ".5", counts as no point.
        int start = decimal.startsWith("-") ? 1 : 0;

        while ( end > start ){
            // Commas are inserted from right to left, so positions to the left of each insert are
            // not shifted.
            result.insert(end, ',');
            end = end - 3;
        }
        return result.toString();
    }

    /**
     * 查询多维度统计类型排序
     * @param mulcounttype
     * @return
     */
    public static String[] getSortMulcounttype(String[] mulcounttype){

        // Drops empty codes and sorts the rest numerically into a new array. If "3" is present,
        // one "1" and one "2" are removed. For example, ["3","1","","2"] becomes ["3"], and
        // ["4","2"] becomes ["2","4"]. A code that is not a number throws NumberFormatException.
        List<String> sl = new ArrayList<String>();
        boolean dateCheck = false;
        for(String s : mulcounttype){
            if(!"".equals(s)){
                sl.add(s);
                if("3".equals(s)){
                    dateCheck = true;
                }
            }
        }
        if(dateCheck){
            sl.remove("2");
            sl.remove("1");
        }
        mulcounttype = sl.toArray(new String[sl.size()]);
        Arrays.sort(mulcounttype, (String o1, String o2) -> {
            int i1 = Integer.parseInt(o1);
            int i2 = Integer.parseInt(o2);
            return i1 - i2;
        });
        return mulcounttype;
    }
    /**
     * 判空赋值
     * @param o
     * @return String
     */
    public static String stringCheck(Object o){
        if(o == null){
            return "";
        }
        return o.toString();
    }

    /**
     * 零值转为null
     * @param l
     * @return Long
     */
    public static Long longCheck(Long l){
        // l must not be null, because comparing it with 0 unboxes it.
        if(l == 0){
            return null;
        }
        return l;
    }


    /**
     * 抽检比例判空赋值
     * @param obj 传过来的
     * @return
     */
    public static BigDecimal tagRateCheck(Object obj){
        if(obj == null){
            return BigDecimal.ZERO;
        }
        // Parses the text form of obj, so text that is not a number throws NumberFormatException.
        return new BigDecimal(obj.toString());
    }
}
