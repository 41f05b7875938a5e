/*
 * Reports whether the implementing object is enabled.
 */
package feature.clearing;

public interface Toggleable {
    boolean isEnabled();
}
