/*
 * Tests ChartTool against seeded chart schemes, one behaviour per test. The behaviours are copying
 * the system scheme for a new user, drawing bars and lines with their axes, zoom and tooltip,
 * drawing one pie per checked series, showing the chart view in a container, and opening the
 * settings dialog. The seed runs once for the class and the saved records persist across tests.
 * Each test logs in its own user id, so the scheme copies one test saves for its user don't show
 * up in another test's queries. Options are read back from the chart controls, and script
 * formatters are run through a script engine to check the text the client would show.
 */
package kd.qmc.qcqs.common.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.bos.form.chart.Chart;
import kd.bos.form.plugin.IFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.qmc.qcqs.common.example.ChartToolExample;

/**
 * Drives ChartTool as a report plug-in does, through the host stand-in.
 */
public class ChartToolTest {
    /**
     * The same key the example seeds, so the system scheme saved in seed applies to it.
     */
    private static final String REPORT = ChartToolExample.REPORT;
    /**
     * Bad-deal report, seeded below with type C entries, which the pie test shows drawing as pies.
     */
    private static final String BAD_REPORT = "qcqs_insbadealrpt";

    /**
     * Runs once before all tests; every test then reads these system schemes.
     */
    @BeforeClass
    public static void seed() {
        ChartToolExample.seedCodeRule("CS");
        ChartToolExample.seedSystemScheme(REPORT, new Object[][] {
                {"检验数量", "A", false, true}, {"合格数量", "A", false, true},
                {"批次合格率", "B", true, true}, {"PPM", "B", false, false}});
        ChartToolExample.seedSystemScheme(BAD_REPORT, new Object[][] {
                {"不良数量", "C", false, true}, {"不良占比", "C", false, true}});
    }

    private static DynamicObject[] userSchemes(long userId, String formKey) {
        // Matches only the given user's schemes for one report, ordered by seqindex.
        QFilter filter = new QFilter("creator", "=", userId).and("rptflag.number", "=", formKey);
        return BusinessDataServiceHelper.load("qcqs_charsettingschem", "id", new QFilter[] {filter}, "seqindex");
    }

    /**
     * Labels run X1 to Xn, and series s at point i holds (s + 1) * 100 + i, e.g. the second series
     * at its third point holds 202. With no names the series map is empty.
     */
    private static ChartFastData data(int points, String... seriesNames) {
        String[] xaxis = new String[points];
        for (int i = 0; i < points; i++) {
            xaxis[i] = "X" + (i + 1);
        }
        Map<String, Number[]> series = new LinkedHashMap<>();
        for (int s = 0; s < seriesNames.length; s++) {
            Number[] values = new Number[points];
            for (int i = 0; i < points; i++) {
                values[i] = (s + 1) * 100 + i;
            }
            series.put(seriesNames[s], values);
        }
        ChartFastData data = new ChartFastData();
        data.setXaxisData(xaxis);
        data.setSeries(series);
        return data;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> options, String key) {
        // The series, yAxis and dataZoom options are lists of maps, hence the unchecked cast.
        return (List<Map<String, Object>>) options.get(key);
    }

    /** Calls a script function of the chart options as the client does. */
    private static Object call(Object function, String args) throws ScriptException {
        // The parentheses make the function source an expression that is called at once with args.
        // getEngineByName returns null when no nashorn engine is present, and eval then throws a
        // NullPointerException.
        return new ScriptEngineManager().getEngineByName("nashorn").eval("(" + function + ")(" + args + ")");
    }

    @SuppressWarnings("unchecked")
    private static Object formatter(Map<String, Object> options, String key) {
        return ((Map<String, Object>) options.get(key)).get("formatter");
    }

    @Test
    public void userWithoutSchemeGetsACopyOfTheSystemScheme() {
        // A user id no other test uses, so no scheme copy exists for it yet.
        ChartToolExample.login(2001L, 1L);
        ChartTool tool = new ChartTool(REPORT);
        Map<String, Object> option = tool.getOption(0);
        assertEquals(2, option.get("xaxisselect"));
        assertEquals("1,3", option.get("mulxaxisselect"));

        ChartSelect select = tool.getChartSelect();
        // The select lists the report's name as its only choice, with nothing checked.
        assertEquals(Collections.singletonList("来料质量统计分析"), select.getChartSelectList());
        assertTrue(select.getCheckIndex().isEmpty());
        assertEquals(0, select.getSelectedIndex());

        DynamicObject[] saved = userSchemes(2001L, REPORT);
        // Both getOption and getChartSelect read the schemes, yet only one copy is saved.
        assertEquals("one copy, however often the schemes are read", 1, saved.length);
        DynamicObject copy = saved[0];
        assertEquals(false, copy.get("issys"));
        assertTrue(copy.getString("number").matches("CS\\d{4}"));
        assertEquals("来料质量统计分析", ((ILocaleString) copy.get("name")).getLocaleValue());
        assertEquals(4, copy.getDynamicObjectCollection("entryentity").size());
        assertEquals("批次合格率", ((ILocaleString) copy.getDynamicObjectCollection("entryentity").get(2)
                .getDynamicObject("seriesnames").get("name")).getLocaleValue());
        // getSetting hands back the saved copy itself, not a reload.
        assertSame(tool.getSetting(REPORT)[0], copy);
    }

    @Test
    public void drawsBarsThenLinesOnTheirAxes() throws ScriptException {
        ChartToolExample.login(2002L, 1L);
        FormView chartView = ChartToolExample.buildChartView(REPORT);
        ChartTool tool = new ChartTool(chartView, REPORT);
        // Five names in an order unlike the scheme's; 未知 is in no scheme entry.
        tool.drawChart(data(12, "批次合格率", "检验数量", "PPM", "合格数量", "未知"));

        Map<String, Object> options = ((Chart) chartView.getControl("customchartap")).getBindOptions();
        List<Map<String, Object>> series = list(options, "series");
        List<String> drawn = new ArrayList<>();
        for (Map<String, Object> s : series) {
            drawn.add(s.get("name") + ":" + s.get("type") + ":" + s.get("yAxisIndex"));
        }
        // A entries draw as bars with no yAxisIndex, and B draws as a line on axis 1. The
        // unchecked PPM and the unknown name are dropped, and the order follows the scheme
        // entries.
        assertEquals(Arrays.asList("检验数量:bar:null", "合格数量:bar:null", "批次合格率:line:1"), drawn);
        // A second y axis is added because one drawn series uses it.
        assertEquals(2, list(options, "yAxis").size());
        // Twelve points get a slider zoom; the three-point draws below get none.
        assertEquals("slider", list(options, "dataZoom").get(0).get("type"));
        // The main chart is used here, so the pie control stays hidden.
        assertFalse(chartView.isVisible("customchartap1"));
        // names from the business data are shown as text in the tooltip
        String html = (String) call(formatter(options, "tooltip"), "[{name:'螺栓<M8>',seriesName:'检验数量<1>',color:'red',value:5}]");
        // The names '<' and '>' come back escaped as entities, while the br tags the formatter
        // adds stay markup.
        assertTrue(html, html.startsWith("螺栓&lt;M8&gt;<br>") && html.endsWith("检验数量&lt;1&gt;:5<br>"));

        tool.drawChart(data(3, "检验数量"));
        options = ((Chart) chartView.getControl("customchartap")).getBindOptions();
        assertNull(options.get("dataZoom"));
        // With three points the bars are capped at 16% width.
        assertEquals("16%", list(options, "series").get(0).get("barMaxWidth"));

        // a report with no data series draws an empty chart
        tool.drawChart(data(3));
        options = ((Chart) chartView.getControl("customchartap")).getBindOptions();
        assertTrue(list(options, "series").isEmpty());
        assertNull(options.get("dataZoom"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void drawsOnePieForEachCheckedSeries() throws ScriptException {
        ChartToolExample.login(2003L, 1L);
        FormView chartView = ChartToolExample.buildChartView(BAD_REPORT);
        // Both entries are type C and checked, so each gets a pie.
        new ChartTool(chartView, BAD_REPORT).drawChart(data(12, "不良数量", "不良占比"));

        // The main chart is hidden, the first two pie controls are shown, and customchartap3 is
        // left hidden.
        assertFalse(chartView.isVisible("customchartap"));
        assertTrue(chartView.isVisible("customchartap1"));
        assertTrue(chartView.isVisible("customchartap2"));
        assertFalse(chartView.isVisible("customchartap3"));

        // the host binds the pie controls when it renders the view
        Chart pie = chartView.getControl("customchartap1");
        // Binding with null plays the host rendering the pie control.
        pie.bindData(null);
        Map<String, Object> options = pie.getBindOptions();
        Map<String, Object> series = list(options, "series").get(0);
        assertEquals("pie", series.get("type"));
        List<Map<String, Object>> slices = (List<Map<String, Object>>) series.get("data");
        // The first series holds 100 to 111 on X1 to X12. The ten largest come first, from X12 =
        // 111 down, and X1 = 100 with X2 = 101 merge into 其他.
        assertEquals(11, slices.size());
        assertEquals("X12", slices.get(0).get("name"));
        Map<String, Object> other = slices.get(10);
        assertEquals("其他", other.get("name"));
        // 其他 holds 100 + 101 = 201.
        assertEquals(0, new BigDecimal("201").compareTo(new BigDecimal(other.get("value").toString())));
        assertEquals("{normal={color=#C0C0C0}}", String.valueOf(other.get("itemStyle")));

        Map<String, Object> legendTooltip = (Map<String, Object>) ((Map<String, Object>) options.get("legend")).get("tooltip");
        String formatter = (String) legendTooltip.get("formatter");
        // The legend tooltip of 其他 lists its merged names, X2 then X1, each followed by an escaped
        // br tag.
        assertTrue(formatter, formatter.contains("a.name.length==2&&a.name=='其他'){return 'X2\\u003cbr\\u003eX1\\u003cbr\\u003e';}"));
        // the bad-deal report computes shares from the total itself
        assertTrue(((String) ((Map<String, Object>) options.get("tooltip")).get("formatter")).contains("/1266)"));
        // A zero value shows a 0.00% share, and the name is escaped.
        assertEquals("不良数量<br/>螺栓&lt;M8&gt;:<br/>0(0.00%)", call(formatter(options, "tooltip"), "{name:'螺栓<M8>',seriesName:'不良数量',value:0}"));
        // The legend formatter for a plain name only escapes it.
        assertEquals("螺栓&lt;M8&gt;", call(formatter, "{name:'螺栓<M8>'}"));
    }

    @Test
    public void showsTheChartViewInAContainer() {
        ChartToolExample.login(2004L, 1L);
        // A report view with no parent to show forms into.
        FormView reportView = new FormView(REPORT, null);
        ChartTool tool = new ChartTool(REPORT);
        tool.getOption(0);
        ChartFastData data = data(2, "检验数量");
        // The bar report's chart view is shown first, so it is index 0 in the shown forms.
        tool.drawChartByFlex(reportView, "flexpanelap", data);

        ChartTool pieTool = new ChartTool(BAD_REPORT);
        pieTool.getChartSelect();
        // The pie report is shown as its own form, qcqs_chartviewpie, at index 1.
        pieTool.drawChartByFlex(reportView, "flexpanelap", data);

        FormShowParameter shown = reportView.getShownForms().get(0);
        assertEquals("qcqs_chartview", shown.getFormId());
        assertEquals(ShowType.InContainer, shown.getOpenStyle().getShowType());
        assertEquals("flexpanelap", shown.getOpenStyle().getTargetKey());
        assertEquals(REPORT, shown.getCustomParams().get("formKey"));
        // The data travels as a JSON string and parses back into a ChartFastData.
        ChartFastData passed = JSON.parseObject((String) shown.getCustomParams().get("chartFastData"), ChartFastData.class);
        assertEquals(Arrays.asList("X1", "X2"), Arrays.asList(passed.getXaxisData()));
        assertEquals("qcqs_chartviewpie", reportView.getShownForms().get(1).getFormId());
    }

    @Test
    public void opensTheSettingsDialog() {
        ChartToolExample.login(2005L, 1L);
        FormView reportView = new FormView(REPORT, null);
        // An empty plug-in; only its identity is checked on the close callback.
        IFormPlugin plugin = new IFormPlugin() { };
        new ChartTool(reportView, REPORT).showSetting(plugin, reportView);

        FormShowParameter shown = reportView.getShownForms().get(0);
        assertEquals("qcqs_chartsetting", shown.getFormId());
        assertEquals(ShowType.Modal, shown.getOpenStyle().getShowType());
        assertEquals(REPORT, shown.getCustomParams().get("formkey"));
        // The dialog gets the user's scheme copy, created for user 2005.
        DynamicObject[] setting = (DynamicObject[]) shown.getCustomParams().get("setting");
        assertEquals(2005L, setting[0].get("creator"));
        assertSame(plugin, shown.getCloseCallBack().getPlugin());
        // The callback's action id equals the dialog's form id.
        assertEquals("qcqs_chartsetting", shown.getCloseCallBack().getActionId());
    }
}
