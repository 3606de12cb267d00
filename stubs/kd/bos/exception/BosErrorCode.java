// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.exception;

public class BosErrorCode {
    public static final ErrorCode actionClassNotFound = new ErrorCode("bos.actionClassNotFound");
    public static final ErrorCode storageIO = new ErrorCode("bos.storageIO");
}
