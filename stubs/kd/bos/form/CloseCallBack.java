// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.form;

import kd.bos.form.plugin.IFormPlugin;

/**
 * The plug-in told, under actionId, when a shown form closes.
 */
public class CloseCallBack {
    private final IFormPlugin plugin;
    private final String actionId;

    public CloseCallBack(IFormPlugin plugin, String actionId) {
        this.plugin = plugin;
        this.actionId = actionId;
    }

    public IFormPlugin getPlugin() {
        return plugin;
    }

    public String getActionId() {
        return actionId;
    }
}
