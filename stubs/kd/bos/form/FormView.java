// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A view as the host builds it: controls are added by key, and what was made visible or shown
 * can be read back.
 */
public class FormView implements IFormView {
    private final String entityId;
    private final IFormView parentView;
    private final Map<String, Object> controls = new HashMap<>();
    private final Map<String, Boolean> visibles = new HashMap<>();
    private final List<FormShowParameter> shownForms = new ArrayList<>();

    public FormView(String entityId, IFormView parentView) {
        this.entityId = entityId;
        this.parentView = parentView;
    }

    @Override
    public String getEntityId() {
        return entityId;
    }

    @Override
    public IFormView getParentView() {
        return parentView;
    }

    public void addControl(String key, Object control) {
        controls.put(key, control);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getControl(String key) {
        return (T) controls.get(key);
    }

    @Override
    public void setVisible(Boolean visible, String... keys) {
        for (String key : keys) {
            visibles.put(key, visible);
        }
    }

    /**
     * A control is visible until it is hidden.
     */
    public boolean isVisible(String key) {
        return !Boolean.FALSE.equals(visibles.get(key));
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        // This only records the parameter; the platform would open the form.
        shownForms.add(parameter);
    }

    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }
}
