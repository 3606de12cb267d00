// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.logging;

import java.util.logging.Logger;

/**
 * Hands logging on to java.util.logging.
 */
public class LogFactory {
    public static Log getLog(Class<?> clazz) {
        Logger logger = Logger.getLogger(clazz.getName());
        return logger::info;
    }
}
