// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.dataentity.entity;

/**
 * The type of a DynamicObject: the entity (or entry) name it belongs to.
 */
public class DynamicObjectType {
    private final String name;

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
