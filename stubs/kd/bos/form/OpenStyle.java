// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.form;

/**
 * How a form is opened, and in which container when it opens in one.
 */
public class OpenStyle {
    private ShowType showType;
    private String targetKey;

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public String getTargetKey() {
        return targetKey;
    }

    public void setTargetKey(String targetKey) {
        this.targetKey = targetKey;
    }
}
