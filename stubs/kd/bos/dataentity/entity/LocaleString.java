// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.dataentity.entity;

/**
 * A locale string that holds one text, the one shown in every locale here.
 */
public class LocaleString implements ILocaleString {
    private final String value;

    public LocaleString(String value) {
        this.value = value;
    }

    @Override
    public String getLocaleValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
