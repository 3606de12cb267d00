/*
 * Runs the chart tool end to end outside a report. It sets the request's user and org, saves a
 * code rule and a system chart scheme for the report, and builds a report view with a chart view
 * beneath it. It then draws twelve months of data twice: once by showing the chart form in a
 * container of the report view, and once straight into the chart view's main control. The seeding
 * must come first, because the tool's options come from the saved system scheme, copied for the
 * logged-in user.
 */
package kd.qmc.qcqs.common.example;

import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.chart.Chart;
import kd.bos.form.chart.CustomChart;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.qmc.qcqs.common.chart.ChartFastData;
import kd.qmc.qcqs.common.chart.ChartTool;

/**
 * Plays a report plug-in and the host around it: logs a user in, seeds the chart schemes that a
 * deployment's database holds, and draws the 来料质量统计分析 chart for twelve months.
 */
public class ChartToolExample {
    /**
     * Form key of the played report. The tests reuse it, and ChartSettingUtil maps it to the
     * quality-analysis series.
     */
    public static final String REPORT = "qcqs_insquarpt";

    public static void main(String[] args) {
        login(1001L, 1L);
        seedCodeRule("CS");
        // Each row is {name, chart type, second y axis, checked}. The tests show that type A draws
        // as bars and type B as lines, that the second-axis flag puts 批次合格率 on y axis 1, and that
        // the unchecked PPM is left out of the chart.
        seedSystemScheme(REPORT, new Object[][] {
                {"检验数量", "A", false, true}, {"合格数量", "A", false, true},
                {"批次合格率", "B", true, true}, {"PPM", "B", false, false}});

        FormView chartView = buildChartView(REPORT);
        ChartTool tool = new ChartTool(chartView, REPORT);
        // For a user with no scheme of their own, this also saves a copy of the system scheme for
        // them, so the printed xaxisselect is the seeded 2.
        System.out.println("x-axis choice: " + tool.getOption(0));

        ChartFastData data = new ChartFastData();
        String[] months = new String[12];
        Number[] insQty = new Number[12];
        Number[] quaQty = new Number[12];
        Number[] batRate = new Number[12];
        // Traced for i = 11: label "…-12", inspected 210, qualified 205, rate 95.5. Dividing by
        // 2.0 keeps halves, so i = 3 gives 91.5 and not 91.
        for (int i = 0; i < 12; i++) {
            months[i] = "2026-" + (i + 1);
            insQty[i] = 100 + 10 * i;
            quaQty[i] = 95 + 10 * i;
            batRate[i] = 90 + i / 2.0;
        }
        // Only names found in the scheme are drawn. The tests show the drawn order follows the
        // scheme entries, not this map's order.
        Map<String, Number[]> series = new LinkedHashMap<>();
        series.put("检验数量", insQty);
        series.put("合格数量", quaQty);
        series.put("批次合格率", batRate);
        data.setXaxisData(months);
        data.setSeries(series);

        // This is the report view that buildChartView made as the chart view's parent.
        FormView reportView = (FormView) chartView.getParentView();
        // Shows the chart view form in the report's flexpanelap container, passing the form key
        // and the data as custom parameters. The form is recorded as shown on reportView, which
        // the next line reads back.
        tool.drawChartByFlex(reportView, "flexpanelap", data);
        FormShowParameter shown = reportView.getShownForms().get(0);
        System.out.println("shown form: " + shown.getFormId() + " in " + shown.getOpenStyle().getTargetKey()
                + " " + shown.getCustomParams());

        // The system scheme has no pie types, so this binds the bar and line options to
        // customchartap.
        tool.drawChart(data);
        Chart chart = chartView.getControl("customchartap");
        System.out.println("bound chart options: " + JSON.toJSONString(chart.getBindOptions()));
    }

    /**
     * Logs a user in to the host's request context.
     */
    public static void login(long userId, long orgId) {
        RequestContext.get().setCurrUserId(userId);
        RequestContext.get().setOrgId(orgId);
    }

    /**
     * Seeds an enabled code rule for the chart schemes.
     */
    public static void seedCodeRule(String prefix) {
        // Numbers for the chart schemes copied for users come from this rule. The tests expect the
        // prefix followed by four digits, e.g. CS0001.
        DynamicObject rule = BusinessDataServiceHelper.newDynamicObject("bos_coderule");
        rule.set("bizobjectid", "qcqs_charsettingschem");
        rule.set("enable", "1");
        rule.set("prefix", prefix);
        SaveServiceHelper.save(new DynamicObject[] {rule});
    }

    /**
     * Seeds the system scheme of a report; each entry is {series name, chart type, second y axis,
     * checked}, and each series name gets its seriesnames record.
     */
    public static DynamicObject seedSystemScheme(String formKey, Object[][] entries) {
        // The scheme refers to the report through this form record's number. Schemes are later
        // filtered on rptflag.number.
        DynamicObject rptflag = BusinessDataServiceHelper.newDynamicObject("bos_formmeta");
        rptflag.set("number", formKey);
        DynamicObject scheme = BusinessDataServiceHelper.newDynamicObject("qcqs_charsettingschem");
        scheme.set("number", "SYS-" + formKey);
        scheme.set("name", new LocaleString("系统方案"));
        scheme.set("issys", true);
        scheme.set("rptflag", rptflag);
        // These are the x-axis choices that getOption returns for the report.
        scheme.set("xaxisselect", 2);
        scheme.set("mulxaxisselect", "1,3");
        scheme.set("checkbox", true);
        scheme.set("seqindex", 0);
        DynamicObjectCollection col = scheme.getDynamicObjectCollection("entryentity");
        // Colours are reused in turn: a fifth entry gets index 4 % 4 = 0, the first colour again.
        String[] colors = {"#1F77B4", "#FF7F0E", "#2CA02C", "#D62728"};
        for (int i = 0; i < entries.length; i++) {
            DynamicObject seriesName = BusinessDataServiceHelper.newDynamicObject("qcqs_seriesnames");
            seriesName.set("name", new LocaleString((String) entries[i][0]));
            DynamicObject entry = new DynamicObject(col.getDynamicObjectType());
            entry.set("seq", i + 1);
            entry.set("seriesnames", seriesName);
            entry.set("charttype", entries[i][1]);
            entry.set("color", colors[i % colors.length]);
            entry.set("datalabel", true);
            entry.set("secondyaxis", entries[i][2]);
            entry.set("checked", entries[i][3]);
            col.add(entry);
            // Each series-name record is saved on its own before the scheme that refers to it is
            // saved below.
            SaveServiceHelper.save(new DynamicObject[] {seriesName});
        }
        SaveServiceHelper.save(new DynamicObject[] {rptflag, scheme});
        return scheme;
    }

    /**
     * Builds the report view and, under it, the chart view with its chart controls.
     */
    public static FormView buildChartView(String formKey) {
        // The chart view's parent is a report view with no parent. Besides customchartap, controls
        // customchartap1 to 8 are added; the pie test shows each checked pie series drawn in its
        // own numbered control.
        FormView chartView = new FormView("qcqs_chartview", new FormView(formKey, null));
        chartView.addControl("customchartap", new CustomChart());
        for (int i = 1; i <= 8; i++) {
            chartView.addControl("customchartap" + i, new CustomChart());
        }
        return chartView;
    }
}
