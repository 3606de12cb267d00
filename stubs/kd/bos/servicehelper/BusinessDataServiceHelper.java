// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.orm.query.QFilter;

/**
 * Reads records of the in-memory store, which holds each entity's saved records by entity name.
 */
public class BusinessDataServiceHelper {
    private static final Map<String, List<DynamicObject>> STORE = new ConcurrentHashMap<>();

    /**
     * The saved records of an entity, in the order they were saved (the store itself).
     */
    public static List<DynamicObject> records(String entityName) {
        return STORE.computeIfAbsent(entityName, k -> new ArrayList<>());
    }

    public static DynamicObject newDynamicObject(String entityName) {
        return new DynamicObject(new DynamicObjectType(entityName));
    }

    /**
     * The records that meet every filter, ordered by the orderBy property when one is given. The
     * selected properties are not narrowed: every value of a record is read.
     */
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters, String orderBy) {
        List<DynamicObject> found = new ArrayList<>();
        for (DynamicObject record : records(entityName)) {
            boolean match = true;
            for (QFilter filter : filters) {
                match &= filter == null || filter.test(record);
            }
            if (match) {
                found.add(record);
            }
        }
        if (orderBy != null && !orderBy.isEmpty()) {
            // orderBy is taken as one property name, sorted ascending; the platform also takes
            // "name desc" lists.
            found.sort(Comparator.comparing(record -> (Comparable) record.get(orderBy),
                    Comparator.nullsLast(Comparator.naturalOrder())));
        }
        return found.toArray(new DynamicObject[0]);
    }

    /**
     * The first record that meets every filter, or null.
     */
    public static DynamicObject loadSingle(String entityName, String selectProperties, QFilter[] filters) {
        DynamicObject[] found = load(entityName, selectProperties, filters, null);
        return found.length == 0 ? null : found[0];
    }
}
