// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.servicehelper.coderule;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class CodeRuleServiceHelper {
    /**
     * The next number of the enabled bos_coderule record of the entity: its prefix and its running
     * serial, or null when the entity has no enabled rule.
     */
    public static synchronized String getNumber(String entityName, DynamicObject dataEntity, String orgId) {
        QFilter filter = new QFilter("bizobjectid", "=", entityName).and("enable", "=", "1");
        DynamicObject rule = BusinessDataServiceHelper.loadSingle("bos_coderule", "prefix,serial",
                new QFilter[] {filter});
        if (rule == null) {
            return null;
        }
        int serial = rule.get("serial") == null ? 1 : ((Number) rule.get("serial")).intValue() + 1;
        rule.set("serial", serial);
        return (rule.get("prefix") == null ? "" : rule.getString("prefix")) + String.format("%04d", serial);
    }
}
