// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * A condition "property cp value", with the conditions and-ed to it. A property path such as
 * "rptflag.number" reads through the referenced record. The in-memory ORM compares with "=".
 */
public class QFilter {
    private String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    /**
     * Adds a condition to this filter itself and returns it.
     */
    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    /**
     * Adds a condition to this filter itself and returns it.
     */
    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public String getProperty() {
        return property;
    }

    public void __setProperty(String property) {
        this.property = property;
    }

    /**
     * Tells whether the record meets this condition and every one and-ed to it.
     */
    public boolean test(DynamicObject record) {
        // Only "=" is tested here; any other operator throws, though the platform's QFilter
        // accepts others.
        if (!"=".equals(cp)) {
            throw new UnsupportedOperationException(cp);
        }
        Object actual = record;
        for (String name : property.split("\\.")) {
            actual = actual instanceof DynamicObject ? ((DynamicObject) actual).get(name) : null;
        }
        if (!Objects.equals(String.valueOf(actual), String.valueOf(value))) {
            return false;
        }
        for (QFilter filter : ands) {
            if (!filter.test(record)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        String text = property + " " + cp + " " + (value instanceof String ? "'" + value + "'" : value);
        for (QFilter filter : ands) {
            text += " and " + filter;
        }
        return text;
    }
}
