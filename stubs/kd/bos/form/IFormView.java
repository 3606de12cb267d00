// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.form;

/**
 * A form the user sees: its entity, the view it opened under, and its controls.
 */
public interface IFormView {
    String getEntityId();

    IFormView getParentView();

    <T> T getControl(String key);

    void setVisible(Boolean visible, String... keys);

    void showForm(FormShowParameter parameter);
}
