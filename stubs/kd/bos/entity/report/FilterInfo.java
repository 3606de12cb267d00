// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.entity.report;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;

/**
 * The filters of a report query; the head filters are those set on the report's column headers.
 */
public class FilterInfo {
    private final List<QFilter> headFilters = new ArrayList<>();

    public List<QFilter> getHeadFilters() {
        return headFilters;
    }
}
