// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.exception;

import java.util.Arrays;

public class KDException extends RuntimeException {
    public KDException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(errorCode.getCode() + " " + Arrays.toString(args), cause);
    }
}
