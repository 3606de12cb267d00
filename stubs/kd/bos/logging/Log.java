// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.logging;

public interface Log {
    void info(String message);
}
