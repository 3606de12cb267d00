// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.util;

import java.io.IOException;

import com.alibaba.fastjson.JSON;

public class JSONUtils {
    public static String toString(Object value) throws IOException {
        return JSON.toJSONString(value);
    }
}
