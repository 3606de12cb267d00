// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.dataentity.resource;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;

/**
 * Localized texts. Only the default (Chinese) language is deployed here, so a text is its default.
 */
public class ResManager {
    public static String loadKDString(String description, String resourceID, String systemType) {
        return description;
    }

    public static ILocaleString getLocaleString(String description, String resourceID, String systemType) {
        return new LocaleString(loadKDString(description, resourceID, systemType));
    }
}
