package kd.qmc.qcqs.common.chart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.form.chart.ChartData;

/**
 * Adds a dataZoom slider to the chart options when the first series has more than 10 points.
 */
public class MyChartData extends ChartData {
	@Override
	protected Map<String,Object> toCharData(){
		Map<String, Object> charData =super.toCharData();
		List<Map<String,Object>> dataZoom=new ArrayList<>(10);
		BigDecimal dataSize=BigDecimal.ZERO;
		// Only the first series is measured. If series is missing or empty, or its data is
		// missing, the size stays 0 and no slider is added.
		Object o = charData.get("series");
		if (o != null) {
			if (!((List<Object>) o).isEmpty() && ((List<Object>) o).get(0) != null){
				if((((Map<String, Object>)((List<Object>) o).get(0)).get("data"))!=null){
					dataSize=new BigDecimal(String.valueOf(((List<Object>)((Map<String,Object>)((List<Object>) o).get(0)).get("data")).size()));
				}
			}
		}
		// more than 10 data points: add a slider showing the first 10
		if (dataSize.compareTo(new BigDecimal("10"))>0 ){
			Map<String, Object> m = new HashMap<>();
			m.put("type", "slider");
			m.put("show", "true");
			m.put("startValue", 0);
			// startValue and endValue are inclusive indices, so 0 to 9 shows the first 10 points.
			m.put("endValue", 9);
			m.put("bottom", "30px");
			m.put("height", "15px");
			m.put("zoomLock", "true");
			m.put("showDetail", false);
			m.put("showDataShadow", false);
			dataZoom.add(m);
			charData.put("dataZoom", dataZoom);
		}
		return charData;
	}

}
