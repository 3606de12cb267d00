// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.form;

public enum ShowType {
    Modal, InContainer
}
