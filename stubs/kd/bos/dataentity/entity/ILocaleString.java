// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.dataentity.entity;

/**
 * A text that has a value for the current locale.
 */
public interface ILocaleString {
    /**
     * @return the text in the current locale
     */
    String getLocaleValue();
}
