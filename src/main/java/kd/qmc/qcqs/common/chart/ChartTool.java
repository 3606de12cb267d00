/*
 * Renders report data as bar and line charts, or as up to eight pie charts, on a form view, driven
 * by chart setting schemes stored in qcqs_charsettingschem. A setting lookup loads the current
 * user's own schemes for a report; when there are none, it copies the system scheme into a new
 * user-owned record and saves it. encaObjectInit turns the scheme at chartIndex into the option
 * list of per-series settings, which isPie, optionMatch, initXAxis and pieInit all read, so a
 * setting load must run before drawing. Script formatters are built as strings and registered with
 * the chart as function paths.
 */
package kd.qmc.qcqs.common.chart;

import java.io.IOException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.chart.Axis;
import kd.bos.form.chart.AxisType;
import kd.bos.form.chart.Chart;
import kd.bos.form.chart.CustomChart;
import kd.bos.form.chart.ItemValue;
import kd.bos.form.chart.Label;
import kd.bos.form.chart.PieSeries;
import kd.bos.form.chart.Position;
import kd.bos.form.chart.Series;
import kd.bos.form.plugin.IFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.bos.util.JSONUtils;
import kd.bos.util.StringUtils;
import kd.qmc.qcbd.common.constant.ChartSettingConst;
import kd.qmc.qcbd.common.util.ChartSettingUtil;

public class ChartTool {

    private static Log logger = LogFactory.getLog(ChartTool.class);

    /**
     * Set by drawChart and read by initXAxis and pieInit for the x-axis labels and the per-series
     * value arrays.
     */
    private ChartFastData chartFastData; // 数据源 封装的Obj
    /**
     * Stays null until set; encaObjectInit turns null into 0 and then uses it directly as an index
     * into the loaded scheme array, so it must be below that array's length.
     */
    private Integer chartIndex = null;// 默认第一张图表，取值下拉框的索引

    private String formKey;// 报表key

    /**
     * These defaults survive only when no scheme loads or the scheme's own value is empty;
     * getOption returns whatever is current.
     */
    private int xaxisSelect = 1;// x轴选择
    private String mulxaxisSelect = "1,2";// 多X轴选择

    /**
     * Locale name of the scheme chosen by chartIndex, used as the axis chart's title text.
     */
    private String settingName = "";

    /**
     * Rebuilt from scratch by every encaObjectInit call, so a value given through the setter is
     * replaced on the next load.
     */
    private ChartSelect chartSelect;
    /**
     * Also feeds the JavaScript label formatter in initXAxis, where it is the cut-off length for
     * each label line.
     */
    private int maxXlength = 10;// X轴某一项最大长度，超出长度将隐藏显示
    /**
     * One map per configured series, with the keys seriesname, charttype, datalabel, secondyaxis,
     * color and checked, all stored as strings; it stays null until a scheme loads.
     */
    private List<Map<String, Object>> option;
    private boolean showTitle = true;// 是否展示标题
    private boolean showLegend = true;// 是否展示图例

    // 直角坐标系相关配置
    private boolean showTooltip = true;// 是否显示提示框
    /**
     * Used only for series with six or more points; shorter series get a width computed in
     * initXAxis.
     */
    private String barMaxWidth = "20%";// 柱子宽度，相对于容器的百分比 比如"x%"
    private int maxLegendLength = 10;// 图例最大长度，超出长度将隐藏显示

    /**
     * Pie control keys filled in order by pieInit; drawChart hides all of them before each draw,
     * and pieInit shows a filled one through the key "customchartap" plus its 1-based position,
     * which matches these names.
     */
    private static String[] pieChartKeys =
            new String[] {"customchartap1", "customchartap2", "customchartap3", "customchartap4",
                    "customchartap5", "customchartap6", "customchartap7", "customchartap8"};
    private IFormView view;
    /**
     * Equals the number of pie control keys, so pieInit never indexes past the array.
     */
    private static final int MAXPIE = 8;
    /** Script function that escapes a name for a tooltip, which the client shows as HTML. */
    private static final String ESCAPE_HTML_FUNCTION = "function(s){return String(s).replace(/&/g,'&amp;')"
            + ".replace(/</g,'&lt;').replace(/>/g,'&gt;').replace(/\"/g,'&quot;').replace(/'/g,'&#39;');}";

    /**
     * 初始化图表工具类
     * 
     * @param view 当前view
     */
    public ChartTool(IFormView view, String formkey) {
        // The view is needed by drawChart, which shows and hides controls on it and reads its
        // parent view.
        this.view = view;
        this.formKey = formkey;
    }

    /**
     * Leaves view null, so this instance suits getOption, getChartSelect, showSetting and
     * getSetting(String), none of which read the view field.
     */
    public ChartTool(String formkey) {
        this.formKey = formkey;
    }

    public static ChartTool initChart(IFormView view, String formkey) {
        return new ChartTool(view, formkey);
    }

    public int getChartIndex() {
        return chartIndex;
    }

    public void setChartIndex(final int chartIndex) {
        this.chartIndex = chartIndex;
    }

    /**
     * Reloads the schemes for formKey on every call, so the result reflects the stored settings
     * and not an earlier setter call.
     */
    public ChartSelect getChartSelect() {
        this.optionInit();
        return this.chartSelect;
    }

    public void setChartSelect(final ChartSelect chartSelect) {
        this.chartSelect = chartSelect;
    }

    public boolean isShowTitle() {
        return this.showTitle;
    }

    public void setShowTitle(final boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isShowLegend() {
        return this.showLegend;
    }

    public void setShowLegend(final boolean showLegend) {
        this.showLegend = showLegend;
    }

    /**
     * Stores the index, reloads the schemes for formKey and returns the two x-axis choices of that
     * scheme; with no schemes, or empty stored values, the defaults 1 and "1,2" come back.
     */
    public Map<String, Object> getOption(Integer chartIndex) {
        this.chartIndex = chartIndex;
        optionInit();
        Map<String, Object> rm = new HashMap<>(16);
        rm.put("xaxisselect", this.xaxisSelect);
        rm.put("mulxaxisselect", this.mulxaxisSelect);
        return rm;
    }

    /**
     * 绘制图表
     * 
     * @param chartFastData 图表数据
     */
    public void drawChart(ChartFastData chartFastData) {
        // The chart index comes from the data object, and the schemes are looked up by the parent
        // view's entity id, while encaObjectInit still picks the series list by formKey.
        this.chartFastData = chartFastData;
        this.chartIndex = chartFastData.getChartIndex();
        optionInit(this.view.getParentView());

        // Hiding every pie control first keeps pies from an earlier draw from staying on screen
        // when the new draw shows fewer pies or switches to the axis chart.
        view.setVisible(false, pieChartKeys);

        // With no configured series nothing can be drawn, so the axis chart is hidden as well.
        if (this.option == null || this.option.isEmpty()) {
            view.setVisible(false, new String[] {"customchartap"});
            return;
        }
        // A single checked series of type C turns the whole display into pies; pieInit then draws
        // every checked, matched series as its own pie, whatever its own chart type.
        if (isPie()) {
            pieInit();
        } else {
            // The private chartData field of Chart is replaced with a new MyChartData instance
            // through reflection before any axis or series is added; any failure is rethrown as a
            // KDException carrying the original message.
            Chart customchart = view.getControl("customchartap");
            try {
                ClassLoader loader = Thread.currentThread().getContextClassLoader();
                Class clazz = loader.loadClass("kd.bos.form.chart.Chart");
                Field chartDataField = clazz.getDeclaredField("chartData");
                AccessibleObject[] fieldArray = new AccessibleObject[] {chartDataField};
                //setAccessible
                AccessibleObject.setAccessible(fieldArray, true);
                //重设chartData
                MyChartData myChartData = new MyChartData();
                chartDataField.set(customchart, myChartData);
            } catch (Exception e) {
                throw new KDException(e, BosErrorCode.actionClassNotFound,
                        String.format(ResManager.loadKDString("类访问异常，错误信息:%s。", "ChartTool_0","qmc-qcqs-common"),
                                e.getMessage()));
            }

            // Creates the x axis, every bar and line series and both y axes; the tooltip and
            // layout settings follow.
            initXAxis(customchart);
            customchart.addTooltip("trigger", "axis");
            String targetValue = ResManager.loadKDString("率目标值","ChartTool_1","qmc-qcqs-common");
            String actualValue = ResManager.loadKDString("率实际值","ChartTool_2","qmc-qcqs-common");
            String quaRate = ResManager.loadKDString("合格率","ChartTool_3","qmc-qcqs-common");
            String badRate = ResManager.loadKDString("不良率","ChartTool_4","qmc-qcqs-common");
            String proportion = ResManager.loadKDString("占比","ChartTool_5","qmc-qcqs-common");
            // Tooltip script: the first line is the escaped category name, then one colored dot
            // and line per series. A series name ending with one of the five localized suffixes
            // shows its value with two decimals and a percent sign, a name containing PPM shows
            // one decimal, and any other name shows the raw value. The suffix test runs indexOf
            // from seriesName.length minus the suffix length; for example, a 7-character name and
            // a 3-character suffix search from index 4, so only a match at the end counts.
            String formatter =
                    "function (params) {var esc=" + ESCAPE_HTML_FUNCTION + ";var html=esc(params[0].name)+'<br>';for(var i=0;i<params.length;i++){html+='<span style=\"display:inline-block;margin-right:5px;border-radius:10px;width:10px;height:10px;background-color:'+params[i].color+';\"></span>';var seriesName = params[i].seriesName;if(seriesName.indexOf('"
                            + targetValue + "',seriesName.length-" + targetValue.length()
                            + ")!=-1||seriesName.indexOf('" + actualValue + "',seriesName.length-"
                            + actualValue.length() + ")!=-1||seriesName.indexOf('" + quaRate
                            + "',seriesName.length-" + quaRate.length()
                            + ")!=-1||seriesName.indexOf('" + badRate + "',seriesName.length-"
                            + badRate.length() + ")!=-1||seriesName.indexOf('" + proportion
                            + "',seriesName.length-" + proportion.length()
                            + ")!=-1){html+=esc(params[i].seriesName)+\":\"+params[i].value.toFixed(2)+\"%<br>\";}else if(seriesName.indexOf('PPM',0)!=-1){html+=esc(params[i].seriesName)+\":\"+params[i].value.toFixed(1)+\"<br>\";}else{html+=esc(params[i].seriesName)+\":\"+params[i].value+\"<br>\";}}return html;}";
            customchart.addTooltip("formatter", formatter);

            // Registers the tooltip.formatter path with addFuncPath, as this class does for every
            // script formatter it sets.
            List<String> funcPathList = new ArrayList<>();
            funcPathList.add("tooltip.formatter");
            setFuncPath(customchart, funcPathList);

            Map<String, Object> axisPointType = new HashMap<>(16);
            axisPointType.put("type", "shadow");
            customchart.addTooltip("axisPointer", axisPointType);

            // 柱图不展示图表名称
            customchart.setShowTitle(false);
            // show_Legend
            customchart.setShowLegend(this.showLegend);
            // Places the legend centered below the plot; the left and right margins leave space
            // for the two y axes built in initYAxis.
            customchart.setLegendPropValue("x", "center");
            customchart.setLegendPropValue("y", "bottom");
            customchart.setMargin(Position.top, "10px");
            customchart.setMargin(Position.bottom, "65px");
            customchart.setMargin(Position.left, "110px");
            customchart.setMargin(Position.right, "110px");

            // 是否显示气泡框
            customchart.setShowTooltip(this.showTooltip);
            // 标题名称
            customchart.setTitlePropValue("text", this.settingName);
            customchart.setTitlePropValue("x", 20);

            // Called last, after every axis, series, tooltip and layout setting is in place on the
            // control.
            customchart.bindData(null);
        }
    }

    /**
     * Used by drawChart; the key comes from the parent view's entity id, not from formKey.
     */
    private void optionInit(IFormView parentView) {
        DynamicObject[] dc = this.getSetting(parentView);
        this.encaObjectInit(dc);
    }

    /**
     * Same lookup as getSetting(String), except that the key comes from the view and id is not
     * selected. The user's own non-system schemes come back sorted by seqindex. When there are
     * none, the single system scheme for the report is copied by setNewObject and saved, and the
     * saved array is returned, so the first call for a user creates that user's record.
     */
    private DynamicObject[] getSetting(IFormView parentView) {
        long currentUserId = UserServiceHelper.getCurrentUserId();
        String formkey = parentView.getEntityId();
        String selectFields =
                "number,name,userid,xaxisselect,mulxaxisselect,checkbox,creator,rptflag,biztype,seqindex,schemtype,entryentity.seq,entryentity.seriesnames,entryentity.charttype,entryentity.color,entryentity.datalabel,entryentity.secondyaxis,entryentity.checked";
        QFilter filter = new QFilter("creator", "=", currentUserId);
        filter.and("issys", "=", false);
        filter.and("rptflag.number", "=", formkey);
        DynamicObject[] dc = BusinessDataServiceHelper.load("qcqs_charsettingschem", selectFields,
                new QFilter[] {filter}, "seqindex");
        if (dc == null || dc.length == 0) {
            QFilter subFilter = new QFilter("issys", "=", true);
            subFilter.and(new QFilter("rptflag.number", "=", formkey));
            DynamicObject obj = BusinessDataServiceHelper.loadSingle("qcqs_charsettingschem",
                    selectFields, new QFilter[] {subFilter});
            DynamicObject s = setNewObject(obj, currentUserId);
            dc = (DynamicObject[]) SaveServiceHelper.save(new DynamicObject[] {s});
        }
        return dc;
    }

    /**
     * Returns true at the first entry whose type is "C" and whose checked value parses as true;
     * Boolean.parseBoolean reads any string other than "true" (ignoring case) as false.
     */
    private boolean isPie() {
        boolean f = false;
        for (Map<String, Object> op : option) {
            if ("C".equals(op.get("charttype").toString())
                    && Boolean.parseBoolean(op.get("checked").toString())) {
                f = true;
                break;
            }
        }
        return f;
    }

    /**
     * Returns the first entry whose name equals the series key exactly, or null, so the keys of
     * the chart data's series map must match the configured names for a series to be drawn.
     */
    private Map<String, Object> optionMatch(String seriesName) {
        for (Map<String, Object> op : option) {
            if (op.get("seriesname").equals(seriesName)) {
                return op;
            }
        }
        return null;
    }

    /**
     * Used by getOption and getChartSelect, which look the schemes up by formKey.
     */
    private void optionInit() {
        DynamicObject[] dc = this.getSetting(formKey);
        this.encaObjectInit(dc);
    }

    /**
     * Returns without touching option or chartSelect when no scheme loads, so the earlier values
     * stay in place.
     */
    private void encaObjectInit(DynamicObject[] dc) {
        if (dc == null || dc.length == 0) {
            return;
        }

        if (this.chartIndex == null) {
            this.chartIndex = 0;
        }

        List<String> chartSelectList = new ArrayList<>(dc.length);
        this.chartSelect = new ChartSelect();
        List<Integer> il = new ArrayList<>();
        this.chartSelect.setCheckIndex(il);

        // 收集图表名称及未勾选图表的索引
        int r = 0;
        // Collects every scheme's locale name for the selector and records the positions of
        // schemes whose checkbox reads "false"; for example, schemes with checkbox true, false,
        // false give the check index list [1, 2].
        for (DynamicObject map : dc) {
            if ("false".equals(map.get("checkbox").toString())) {
                this.chartSelect.getCheckIndex().add(r);
            }
            r++;
            Object mapName = map.get("name");
            String name = ((ILocaleString) map.get("name")).getLocaleValue();
            logger.info("kd.qmc.qcqs.common.chart.ChartTool.encaObjectInit name:" + name
                    + ";mapName:" + mapName);
            chartSelectList.add(name);
        }
        logger.info("kd.qmc.qcqs.common.chart.ChartTool.encaObjectInit chartSelectList:"
                + chartSelectList);
        this.chartSelect.setChartSelectList(chartSelectList);
        this.chartSelect.setSelectedIndex(this.chartIndex);

        // Only the scheme at chartIndex supplies the series settings; a null slot leaves an empty
        // option list, which makes drawChart hide the axis chart.
        DynamicObject firstShow = dc[this.chartIndex];
        if (null == firstShow) {
            this.option = new ArrayList<>(10);
            return;
        }
        if (firstShow.get("name") != null) {
            this.settingName = ((ILocaleString) firstShow.get("name")).getLocaleValue();
        }

        DynamicObjectCollection entryentity = firstShow.getDynamicObjectCollection("entryentity");

        // 获取记录下来的x轴选择
        if (StringUtils.isNotEmpty(String.valueOf(firstShow.get("xaxisselect")))) {
            // The stored x-axis choice is parsed as an integer, so the field must hold a numeric
            // string.
            this.xaxisSelect = Integer.parseInt(firstShow.get("xaxisselect").toString());
        }
        if (StringUtils.isNotEmpty(String.valueOf(firstShow.get("mulxaxisselect")))) {
            this.mulxaxisSelect = firstShow.get("mulxaxisselect").toString();
        }

        // The configured series names for this report come from ChartSettingUtil; copying them
        // into a LinkedHashMap keeps the iteration order of the source map, and that order becomes
        // the order of option.
        Map<String, String[]> seriesSetting = new LinkedHashMap<>();
        ChartSettingUtil chartSettingUtil= new ChartSettingUtil();
        Map<String, Map<String, String[]>> formSettingMap = chartSettingUtil.getFORMSETTINGMAP();
        Map<String, String[]> map = formSettingMap.get(this.formKey);
        seriesSetting.putAll(map);

        List<Map<String, Object>> lso = new ArrayList<>(seriesSetting.size());
        // Each configured name is matched against the scheme's entry rows by the locale name of
        // the referenced series record, and the first match wins. String.valueOf turns a missing
        // value into "null", which parseBoolean later reads as false. Names without a matching row
        // add no entry, so they are never drawn.
        for (Map.Entry<String, String[]> entry : seriesSetting.entrySet()) {
            String key = entry.getKey();
            Map<String, Object> mso = new HashMap<>(16);
            if (entryentity != null && !entryentity.isEmpty()) {
                for (DynamicObject m : entryentity) {
                    DynamicObject seriesname = (DynamicObject) m.get("seriesnames");
                    ILocaleString seriesName = (ILocaleString) seriesname.get("name");
                    if (key.equals(seriesName.getLocaleValue())) {
                        mso.put("seriesname", key);
                        mso.put("charttype", String.valueOf(m.get("charttype")));
                        mso.put("datalabel", String.valueOf(m.get("datalabel")));
                        mso.put("secondyaxis", String.valueOf(m.get("secondyaxis")));
                        mso.put("color", String.valueOf(m.get("color")));
                        mso.put("checked", String.valueOf(m.get("checked")));
                        break;
                    }
                }
            }
            if (mso.size() > 0) {
                lso.add(mso);
            }
        }
        this.option = lso;
    }

    /**
     * Opens either the pie view form or the axis view form inside the container flexKey, passing
     * formKey and the chart data as JSON. The choice rests on option, so a setting load such as
     * getOption or getChartSelect must run on this instance first. A JSON failure is rethrown as a
     * KDException.
     */
    public void drawChartByFlex(IFormView view, String flexKey, ChartFastData chartFastData) {
        FormShowParameter showParameter = new FormShowParameter();
        if (isPie()) {
            showParameter.setFormId("qcqs_chartviewpie");
        } else {
            showParameter.setFormId("qcqs_chartview");
        }

        Map<String, Object> params = new HashMap<>(16);
        params.put("formKey", this.formKey);
        try {
            params.put("chartFastData", JSONUtils.toString(chartFastData));
        } catch (IOException e) {
            throw new KDException(e, BosErrorCode.storageIO,
                    String.format(ResManager.loadKDString("IO异常，错误信息：%s。", "ChartTool_6","qmc-qcqs-common"), e.getMessage()));
        }
        showParameter.setCustomParams(params);
        showParameter.getOpenStyle().setShowType(ShowType.InContainer);
        showParameter.getOpenStyle().setTargetKey(flexKey);
        view.showForm(showParameter);
    }

    /**
     * Draws one pie per checked, matched series in the iteration order of the chart data's series
     * map; s counts filled controls and indexes pieChartKeys.
     */
    private void pieInit() {
        view.setVisible(false, new String[] {"customchartap"});
        Map<String, Number[]> series = this.chartFastData.getSeries();
        int s = 0;
        for (Map.Entry<String, Number[]> map : series.entrySet()) {
            String seriesName = map.getKey();

            Map<String, Object> optionMatch = optionMatch(seriesName);
            if (optionMatch == null
                    || !Boolean.parseBoolean(optionMatch.get("checked").toString())) {
                continue;
            }

            CustomChart customchart = view.getControl(pieChartKeys[s]);
            customchart.setShowLegend(false);
            // The pie sits on a chart that also carries axes, so both axes are created and then
            // hidden.
            Axis ys = customchart.createYAxis(null, AxisType.value);
            // 不显示Y轴Y值
            ys.setPropValue("show", false);
            // 不显示X轴X值
            Axis xs = customchart.createXAxis(null, AxisType.category);
            xs.setPropValue("show", false);

            PieSeries pieSeries = customchart.createPieSeries(map.getKey());
            String[] xaxisData = this.chartFastData.getXaxisData();
            int i = 0;
            BigDecimal sum = BigDecimal.ZERO;
            // 饼图数据降序，取前十个，其余合并为“其他”

            TreeMap<String, Number> m = new TreeMap<>();

            // Pairs each x-axis name with the value at the same index, so every series array must
            // be at least as long as the label array. The TreeMap keeps one value per name, so a
            // repeated name keeps only its last value, while sum still adds every value.
            for (String xaxisName : xaxisData) {
                m.put(xaxisName, map.getValue()[i]);
                sum = sum.add(new BigDecimal(map.getValue()[i].toString()));
                i++;
            }
            i = 0;
            // The returned map always holds "entry", the slices in descending order; "other" and
            // "otherPer" appear only when more than ten slices were merged.
            Map<String, Object> descSortMap = getDescSortMap(m);
            for (Map.Entry<String, Number> en : (List<Map.Entry<String, Number>>) descSortMap
                    .get("entry")) {
                // 其他
                if (i == 10 && ResManager.loadKDString("其他","ChartTool_7","qmc-qcqs-common").equals(en.getKey())) {
                    myAddData(pieSeries, en.getKey(), en.getValue(), "#C0C0C0");
                } else {
                    myAddData(pieSeries, en.getKey(), en.getValue(),
                            ChartSettingConst.getPieinitcolor()[i]);
                }
                i++;
            }

            // 其他
            String myFormatter = String.format(
                    "function(a){var esc=" + ESCAPE_HTML_FUNCTION + "; if(a.name=='%1$s'){return esc(a.seriesName) +'<br/>%2$s:<br/>'+a.value+'("
                            + descSortMap.get("otherPer")
                            + "%%)'};if(a.value==0){return esc(a.seriesName) +'<br/>'+ esc(a.name)+':<br/>'+'0(0.00%%)';};return esc(a.seriesName) +'<br/>'+ esc(a.name)+':<br/>'+a.value+'('+Math.round(eval(a.value/"
                            + sum + ") * 10000) / 100+'%%)'}",// 规定带信息气泡的formatter
                    ResManager.loadKDString("其他","ChartTool_8","qmc-qcqs-common"),ResManager.loadKDString("其他","ChartTool_8","qmc-qcqs-common"));

            // Default tooltip; it shows the percent that the chart computes for each slice.
            String formatter = String.format(
                    "function(a){var esc=" + ESCAPE_HTML_FUNCTION + "; if(a.name=='%1$s'){return esc(a.seriesName) +'<br/>%2$s:<br/>'+a.value+'('+a.percent+'%%)'};if(a.value==0){return esc(a.seriesName) +'<br/>'+ esc(a.name)+':<br/>'+'0(0.00%%)';};return esc(a.seriesName) +'<br/>'+ esc(a.name)+':<br/>'+a.value+'('+a.percent+'%%)'}",// 规定带信息气泡的formatter
                    ResManager.loadKDString("其他","ChartTool_8","qmc-qcqs-common"),ResManager.loadKDString("其他","ChartTool_8","qmc-qcqs-common"));

            if (this.formKey.equals("qcqs_insbadealrpt")) {
                customchart.addTooltip("formatter", myFormatter);
            } else {
                customchart.addTooltip("formatter", formatter);
            }
            customchart.addTooltip("position", "bottom");

            Label label = new Label();
            label.setShow(Boolean.parseBoolean(optionMatch.get("datalabel").toString()));
            // Not passed through String.format, so the percent signs are written single here.
            String labelFormatter = "function(a){ if(a.value==0){return'0.00%';};return a.percent+'%'}";
            // 其他
            String myLabelFormatter = String.format(
                    "function(a){ if(a.value==0){return'0.00%%';};if(a.name=='%s'){return '"
                            + descSortMap.get("otherPer")
                            + "%%'};return Math.round(eval(a.value/" + sum
                            + ") * 10000) / 100+'%%'}",
                    ResManager.loadKDString("其他","ChartTool_8","qmc-qcqs-common"));

            if (this.formKey.equals("qcqs_insbadealrpt")) {
                label.setFormatter(myLabelFormatter);
            } else {
                label.setFormatter(labelFormatter);
            }

            pieSeries.setLabel(label);

            // All four formatter paths set on this pie are registered, the legend ones included.
            List<String> funcPathList = new ArrayList<>();
            funcPathList.add("tooltip.formatter");
            funcPathList.add("series.0.label.normal.formatter");
            funcPathList.add("legend.formatter");
            funcPathList.add("legend.tooltip.formatter");
            setFuncPath(customchart, funcPathList);

            customchart.setShowTooltip(true);
            // 标题名称，水平居中置于底部
            customchart.setTitlePropValue("text", seriesName);
            customchart.setTitlePropValue("left", "center");
            customchart.setTitlePropValue("top", "85%");

            customchart.setShowTitle(this.showTitle);
            customchart.setShowLegend(this.showLegend);
            // 图例的tooltip气泡框
            Map<String, Object> tooltip = new HashMap<>(16);
            tooltip.put("show", "true");
            String rs = "";
            if (descSortMap.get("other") != null)// 存在其他
                rs = escapeJsString(descSortMap.get("other").toString());
            String sDefault =
                    ResManager.loadKDString("其他","ChartTool_8","qmc-qcqs-common");
            String legendTpFormatter = "function(a){ if(a.name.length==" + sDefault.length()
                    + "&&a.name=='" + sDefault + "'){return '" + rs + "';};return (" + ESCAPE_HTML_FUNCTION + ")(a.name);}";
            tooltip.put("formatter", legendTpFormatter);
            customchart.setLegendPropValue("tooltip", tooltip);

            // 饼图图例
            String legendFormatter = "function (name) {if(name.length==" + sDefault.length()
                    + "&&name=='" + sDefault + "'){return '" + sDefault
                    + "';};if (!name) return '';if(name.length>" + this.maxLegendLength
                    + "){return name.slice(0," + this.maxLegendLength + ") + '...';}"
                    + "else {return name;}}";
            customchart.setLegendPropValue("formatter", legendFormatter);

            // 垂直显示图例
            customchart.setLegendVertical(true);
            customchart.setLegendPropValue("right", "-5");
            // 饼图半径大小
            pieSeries.setPropValue("radius", "50%");
            // 饼图起始角度
            pieSeries.setPropValue("startAngle", "60");

            // 饼图中心坐标
            pieSeries.setCenter("40%", "50%");

            // s is raised before the visibility call so that "customchartap" plus s names the
            // control just filled; the loop stops once all eight pie controls are used.
            s++;
            view.setVisible(true, new String[] {"customchartap" + s});
            if (s >= MAXPIE)
                break;
        }
    }

    /**
     * Sorts the entries by value in descending order using BigDecimal comparison; Collections.sort
     * keeps equal values in the TreeMap's ascending key order. With ten entries or fewer, the
     * sorted list is returned as is. Otherwise the top ten are kept and the rest are merged into
     * one "other" entry. For example, twelve values 12 down to 1 give sum 78, and the merged
     * values 2 and 1 give otherSum 3 and otherPer 2.56 + 1.28 = 3.84.
     */
    private static Map<String, Object> getDescSortMap(TreeMap<String, Number> map) {

        Map<String, Object> rm = new HashMap<>(16);

        List<Map.Entry<String, Number>> lstEntry = new ArrayList(map.entrySet());
        Collections.sort(lstEntry, (e1, e2) -> {

            BigDecimal value1 = new BigDecimal(e1.getValue().toString());
            BigDecimal value2 = new BigDecimal(e2.getValue().toString());
            return value2.compareTo(value1);
        });

        List<Map.Entry<String, Number>> resultList = new ArrayList<>();
        if (lstEntry.size() > 10) {
            BigDecimal sum = BigDecimal.ZERO;
            List<Map.Entry<String, Number>> subList = new ArrayList<>();
            int i = 0;
            for (Map.Entry<String, Number> entry : lstEntry) {
                sum = sum.add(new BigDecimal(entry.getValue().toString()));
                // sum covers every entry, not just the merged ones, so otherPer is each merged
                // entry's share of the whole pie.
                if (i >= 10) {
                    subList.add(entry);
                } else {
                    resultList.add(entry);
                }
                i++;
            }
            BigDecimal otherSum = BigDecimal.ZERO;
            StringBuilder other = new StringBuilder();
            int r = 0;
            BigDecimal otherSumPer = BigDecimal.ZERO;
            // Each merged entry's percentage is rounded half-up to two decimals before adding, so
            // otherPer can differ slightly from rounding the merged total once.
            for (Map.Entry<String, Number> entry : subList) {
                // 合计为0时占比保持为0
                if (sum.signum() != 0) {
                    otherSumPer = otherSumPer.add(new BigDecimal(entry.getValue().toString())
                            .multiply(new BigDecimal(100))
                            .divide(sum, 2, RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP));
                }
                otherSum = otherSum.add(new BigDecimal(entry.getValue().toString()));
                // At most ten merged names are listed, one per line with newlines turned into
                // spaces; the tenth is followed by a "......" line and any further names are left
                // out.
                if (r < 9) {
                    other.append(escapeHtml(entry.getKey().replace('\n', ' ')));
                    other.append("<br>");
                } else if (r == 9) {
                    other.append(escapeHtml(entry.getKey().replace('\n', ' ')));
                    other.append("<br>......");
                }
                r++;
            }
            rm.put("other", other.toString());
            rm.put("otherPer", otherSumPer);
            // A single-entry map holding the merged total, appended after the top ten as the last
            // slice.
            Map<String, Number> tmpmap = new TreeMap<>();
            tmpmap.put(ResManager.loadKDString("其他","ChartTool_7","qmc-qcqs-common"), otherSum);
            for (Map.Entry<String, Number> entry : tmpmap.entrySet()) {
                resultList.add(entry);
            }
            rm.put("entry", resultList);
        } else {
            rm.put("entry", lstEntry);
        }
        return rm;
    }

    /**
     * Replaces the five characters & < > " and ' with their HTML entities, in the same way as the
     * script function ESCAPE_HTML_FUNCTION does on the client.
     */
    private static String escapeHtml(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c < 0x20 || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Loads the schemes for the view's entity id, which may create the user's copy, and opens the
     * qcqs_chartsetting form as a modal with the schemes and the key. On close, the plugin is
     * called back with the action id qcqs_chartsetting.
     */
    public void showSetting(IFormPlugin plugin, IFormView view) {
        // 获取到当前报表key,报表唯一 找出其图表配置

        String formkey = view.getEntityId();
        DynamicObject[] setting = this.getSetting(formkey);

        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("qcqs_chartsetting");
        Map<String, Object> params = new HashMap<>(16);
        params.put("setting", setting);
        params.put("formkey", formkey);
        parameter.setCustomParams(params);
        String connStr = "qcqs_chartsetting";
        CloseCallBack closeCallBack = new CloseCallBack(plugin, connStr);
        parameter.setCloseCallBack(closeCallBack);
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        view.showForm(parameter);
    }

    /**
     * Public form of the setting lookup, also selecting id; it shares the same fallback, which
     * copies the system scheme and saves it for the current user.
     */
    public DynamicObject[] getSetting(String formkey) {
        long currentUserId = UserServiceHelper.getCurrentUserId();
        String selectFields =
                "id,number,name,userid,xaxisselect,mulxaxisselect,checkbox,creator,rptflag,biztype,seqindex,schemtype,entryentity.seq,entryentity.seriesnames,entryentity.charttype,entryentity.color,entryentity.datalabel,entryentity.secondyaxis,entryentity.checked";
        QFilter filter = new QFilter("creator", "=", currentUserId);
        filter.and("issys", "=", false);
        filter.and("rptflag.number", "=", formkey);
        DynamicObject[] dc = BusinessDataServiceHelper.load("qcqs_charsettingschem", selectFields,
                new QFilter[] {filter}, "seqindex");

        if (dc == null || dc.length == 0) {

            QFilter subFilter = new QFilter("issys", "=", true);
            subFilter.and(new QFilter("rptflag.number", "=", formkey));
            DynamicObject obj = BusinessDataServiceHelper.loadSingle("qcqs_charsettingschem",
                    selectFields, new QFilter[] {subFilter});
            DynamicObject s = setNewObject(obj, currentUserId);
            dc = (DynamicObject[]) SaveServiceHelper.save(new DynamicObject[] {s});
        }
        return dc;
    }

    /**
     * Returns null unless an enabled code rule exists for the scheme entity; when one does, a
     * number is generated for a blank scheme object under the current organization.
     */
    private String getCodeNumber() {
        QFilter filter1 = new QFilter("bizobjectid", "=", "qcqs_charsettingschem");
        QFilter filter2 = new QFilter("enable", "=", "1");
        Boolean flag = QueryServiceHelper.exists("bos_coderule", new QFilter[] {filter1, filter2});
        String codeNumber = null;
        if (flag) {
            // 如果编码规则启用，生成编码
            Long currOrg = RequestContext.get().getOrgId();
            DynamicObject obj = BusinessDataServiceHelper.newDynamicObject("qcqs_charsettingschem");
            codeNumber = CodeRuleServiceHelper.getNumber("qcqs_charsettingschem", obj,
                    String.valueOf(currOrg));
        }
        return codeNumber;
    }

    /**
     * The report-specific locale name comes from ChartUtil, based on formKey and the source
     * scheme's name.
     */
    private ILocaleString getObjectName(DynamicObject obj) {
        ILocaleString name = (ILocaleString) obj.get("name");
        return ChartUtil.getRptLocaleStringName(formKey, name);
    }

    /**
     * Builds an unsaved user scheme from the system scheme: the creator is the current user, the
     * org fields are the current organization, issys is false, seqindex is 1, and the report flag,
     * x-axis choices and checkbox are copied. Entry rows are copied field by field into new rows
     * of the new object's entry type, so the system scheme's own rows are not attached to the
     * copy.
     */
    private DynamicObject setNewObject(DynamicObject obj, long currentUserId) {

        DynamicObject s = BusinessDataServiceHelper.newDynamicObject("qcqs_charsettingschem");
        s.set("creator", currentUserId);
        // 编码规则
        String number = getCodeNumber();
        s.set("number", number);

        // 获取本地化字符串名字
        ILocaleString returnName = getObjectName(obj);

        s.set("name", returnName);
        Long currOrg = RequestContext.get().getOrgId();
        s.set("createorg", currOrg);
        s.set("status", "C");
        s.set("enable", "1");
        s.set("useorg", currOrg);
        s.set("ctrlstrategy", "7");
        s.set("rptflag", obj.get("rptflag"));
        s.set("issys", false);

        s.set("xaxisselect", obj.get("xaxisselect"));
        s.set("mulxaxisselect", obj.get("mulxaxisselect"));

        s.set("checkbox", obj.get("checkbox"));
        s.set("seqindex", 1);

        DynamicObjectCollection col = obj.getDynamicObjectCollection("entryentity");
        DynamicObjectCollection mycol = s.getDynamicObjectCollection("entryentity");
        for (DynamicObject dyn : col) {
            DynamicObject entry = new DynamicObject(mycol.getDynamicObjectType());
            entry.set("seq", dyn.get("seq"));
            entry.set("seriesnames", dyn.get("seriesnames"));
            entry.set("charttype", dyn.get("charttype"));
            entry.set("color", dyn.get("color"));
            entry.set("datalabel", dyn.get("datalabel"));
            entry.set("secondyaxis", dyn.get("secondyaxis"));
            entry.set("checked", dyn.get("checked"));
            mycol.add(entry);
        }
        s.set("entryentity", mycol);
        return s;
    }

    /**
     * Builds the category x axis from the chart data's labels, then one series per checked,
     * matched bar or line entry, and finally the y axes; axis visibility depends on whether any
     * drawn series has data.
     */
    private void initXAxis(Chart customchart) {
        boolean showAxis = false;
        Axis x = customchart.createXAxis(null, AxisType.category);
        String[] xaxisData = this.chartFastData.getXaxisData();
        x.setPropValue("data", xaxisData);
        Map<String, Object> xs = new HashMap<>(16);

        // X轴信息标签间隔
        xs.put("interval", 0);
        // X轴两端显示标签值
        xs.put("showMinLabel", true);
        xs.put("showMaxLabel", true);
        // X轴标签按换行符拆分，最多取两行，每行超出最大长度截断并加...
        String dataFormatter =
                "function(itemValue, index) {var result = '';var arr = itemValue.split('\\n');for (var i = 0; i < (arr.length > 2? 2 : arr.length); i++) {var v = arr[i].substring(0, "
                        + this.maxXlength + ") + '...';var vt = arr[i].length > "
                        + this.maxXlength + " ? v : arr[i];result = result + '\\n' + vt;}"
                        + "if(arr.length > 2){result = result + '...';} return result.substring(1);}";
        xs.put("formatter", dataFormatter);
        x.setPropValue("axisLabel", xs);
        List<String> funcPathList = new ArrayList<>();
        funcPathList.add("xAxis.0.axisLabel.formatter");

        setFuncPath(customchart, funcPathList);

        Map<String, Number[]> series = this.chartFastData.getSeries();

        // 分别收集柱状图和折线图
        List<Map.Entry<String, Number[]>> bel = new ArrayList<>();
        List<Map.Entry<String, Number[]>> lel = new ArrayList<>();
        for (Map.Entry<String, Number[]> map : series.entrySet()) {
            String seriesName = map.getKey();
            Map<String, Object> optionMatch = optionMatch(seriesName);
            if (optionMatch == null
                    || !Boolean.parseBoolean(optionMatch.get("checked").toString())) {
                continue;
            }
            if ("A".equals(optionMatch.get("charttype").toString())) {
                bel.add(map);
            } else if ("B".equals(optionMatch.get("charttype").toString())) {
                lel.add(map);
            }
        }

        // 柱图在前，折线图在后
        bel.addAll(lel);

        for (Map.Entry<String, Number[]> map : bel) {
            String seriesName = map.getKey();
            Map<String, Object> optionMatch = optionMatch(seriesName);
            if (optionMatch == null
                    || !Boolean.parseBoolean(optionMatch.get("checked").toString())) {
                continue;
            }

            Series s = null;
            if ("A".equals(optionMatch.get("charttype").toString())) {
                s = customchart.createBarSeries(map.getKey());
            } else if ("B".equals(optionMatch.get("charttype").toString())) {
                s = customchart.createLineSeries(map.getKey());
            } else {
                return;
            }
            Number[] data = map.getValue();
            ItemValue[] il = new ItemValue[data.length];
            int i = 0;

            // showAxis becomes true once any drawn series has at least one value; an empty array
            // leaves the series with no items.
            if (data.length != 0) {
                for (Number number : data) {
                    il[i] = new ItemValue(number, null);
                    i++;
                }
                showAxis = true;
            }

            s.setData(il);
            Label label = new Label();
            label.setShow(Boolean.parseBoolean(optionMatch.get("datalabel").toString()));
            // Moves the series to the second, percent-labelled y axis built in initYAxis and adds
            // a percent sign to its data labels.
            if (Boolean.parseBoolean(optionMatch.get("secondyaxis").toString())) {
                // 图标转到右侧的Y轴
                s.setPropValue("yAxisIndex", 1);
                label.setFormatter("{c} %");
                s.setPropValue("valueType", "percent");
            }
            // 颜色
            s.setItemColor(optionMatch.get("color").toString());

            // Item设置
            s.setLabel(label);
            // 柱宽
            if (data.length < 6) {
                s.setPropValue("barMaxWidth", 10 + data.length * 2 + "%");
            } else {
                s.setPropValue("barMaxWidth", this.barMaxWidth);
            }
        }

        if (!showAxis) {
            x.setPropValue("show", false);
        }
        this.initYAxis(customchart, showAxis);
    }

    /**
     * Creates two value axes: axis 0 with a 5% gap above the data, and axis 1 with percent labels
     * and a fixed maximum of 120, which series flagged for the second axis use. Both are hidden
     * when no series has data.
     */
    private void initYAxis(Chart customchart, boolean showYAxis) {

        Axis ym = customchart.createYAxis(null, AxisType.value);
        ym.setPropValue("type", "value");
        List<String> sl = new ArrayList<>();
        sl.add("0%");
        sl.add("5%");
        ym.setPropValue("boundaryGap", sl);
        List<String> funcPathList = new ArrayList<>();
        funcPathList.add("yAxis.0.max");
        setFuncPath(customchart, funcPathList);

        Axis ys = customchart.createYAxis(null, AxisType.value);
        Map<String, Object> fs = new HashMap<>(16);
        // 设置值单位
        String dataFormatter = "{value} %";
        fs.put("formatter", dataFormatter);
        ys.setPropValue("axisLabel", fs);
        ys.setPropValue("max", 120);

        if (!showYAxis) {
            ym.setPropValue("show", false);
            ys.setPropValue("show", false);
        }

    }

    /**
     * Each dotted path is split into its segments, all kept as strings; for example,
     * "xAxis.0.axisLabel.formatter" becomes ["xAxis", "0", "axisLabel", "formatter"] before it is
     * passed to addFuncPath.
     */
    private void setFuncPath(Chart customChart, List<String> funcPathList) {
        if (funcPathList == null || funcPathList.isEmpty()) {
            return;
        }
        for (String funcPath : funcPathList) {
            String[] split = funcPath.split("\\.");
            List<Object> fp = new ArrayList<>(Arrays.asList(split));
            customChart.addFuncPath(fp);
        }
    }

    /**
     * The first call for a pie series has no data list yet, so a new list is put under "data" in
     * the private values map of Series through reflection; later calls append to whatever getData
     * returns, cast to a list. Each slice is a map with its name (a blank name becomes a single
     * space), its value and, when a color is given, itemStyle.normal.color.
     */
    public void myAddData(PieSeries pieSeries, String name, Number value, String color) {

        Object datas = pieSeries.getData();
        if (datas == null) {
            // 添加反射占位
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            try {
                Class<?> clazz = cl.loadClass("kd.bos.form.chart.Series");
                Field field = clazz.getDeclaredField("values");
                AccessibleObject[] fieldArray = new AccessibleObject[] {field};
                AccessibleObject.setAccessible(fieldArray, true);
                datas = new ArrayList<Object>(16);

                Map<String, Object> values = (Map<String, Object>) field.get(pieSeries);
                values.put("data", datas);

            } catch (Exception e) {
                throw new KDException(e, BosErrorCode.actionClassNotFound,
                        String.format(ResManager.loadKDString("类访问异常，错误信息:%s。", "ChartTool_0","qmc-qcqs-common"),
                                e.getMessage()));
            }
        }
        HashMap<String, Object> val = new HashMap<String, Object>(16);
        if (!StringUtils.isEmpty(name)) {
            val.put("name", name);
        } else {
            val.put("name", " ");
        }
        val.put("value", value);
        if (!StringUtils.isEmpty(color)) {
            HashMap<String, Object> style = new HashMap<String, Object>(16);
            HashMap<String, String> normalMap = new HashMap<String, String>(16);
            normalMap.put("color", color);
            style.put("normal", normalMap);
            val.put("itemStyle", style);
        }
        ((List<Object>) datas).add(val);

    }
}
