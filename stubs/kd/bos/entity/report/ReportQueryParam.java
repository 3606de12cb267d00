// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.entity.report;

public class ReportQueryParam {
    private final FilterInfo filter = new FilterInfo();
    private String sortInfo;

    public FilterInfo getFilter() {
        return filter;
    }

    public String getSortInfo() {
        return sortInfo;
    }

    public void setSortInfo(String sortInfo) {
        this.sortInfo = sortInfo;
    }
}
