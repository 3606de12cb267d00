package kd.qmc.qcqs.common.util;

import kd.bos.dataentity.resource.ResManager;

/**
 * A multi-language enum text: the default text with its resource id and project key, loaded in
 * the current language on each call.
 */
public class MultiLangEnumBridge {
    private String description;
    private String resourceID;
    private String systemType;

    /**
     * @param description 默认文本
     * @param resourceID 资源id
     * @param systemType 项目标识
     */
    public MultiLangEnumBridge(String description, String resourceID, String systemType) {
        this.description = description;
        this.resourceID = resourceID;
        this.systemType = systemType;
    }

    /**
     * Loads the text in the current language.
     * @return 本地化文本
     */
    public String loadKDString() {
        // Loaded on every call, so the text follows the language current at the call, not at
        // construction.
        return ResManager.loadKDString(description, resourceID, systemType);
    }
}
