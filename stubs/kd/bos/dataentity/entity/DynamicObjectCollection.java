// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.dataentity.entity;

import java.util.ArrayList;

/**
 * The rows of an entry of a DynamicObject, with the type that new rows take.
 */
public class DynamicObjectCollection extends ArrayList<DynamicObject> {
    private final DynamicObjectType dynamicObjectType;

    public DynamicObjectCollection(DynamicObjectType dynamicObjectType) {
        this.dynamicObjectType = dynamicObjectType;
    }

    public DynamicObjectType getDynamicObjectType() {
        return dynamicObjectType;
    }
}
