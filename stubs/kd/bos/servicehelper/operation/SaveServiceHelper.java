// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.servicehelper.operation;

import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SaveServiceHelper {
    private static final AtomicLong NEXT_ID = new AtomicLong(100000L);

    /**
     * Stores each object under its entity name, giving a new one an id, and returns the very array
     * it was given.
     */
    public static Object[] save(DynamicObject[] dataEntities) {
        for (DynamicObject object : dataEntities) {
            if (object.getPkValue() == null) {
                object.set("id", NEXT_ID.incrementAndGet());
                BusinessDataServiceHelper.records(object.getDynamicObjectType().getName()).add(object);
            }
        }
        return dataEntities;
    }
}
