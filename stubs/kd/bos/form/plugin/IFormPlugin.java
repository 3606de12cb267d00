// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.form.plugin;

/**
 * A form plug-in, which the platform loads for a form.
 */
public interface IFormPlugin {
}
