/*
 * A clearing group whose label can also be changed through setLabel.
 */
package feature.clearing;

public interface LabelSetter extends ClearingGroup {
    void setLabel(String label);
}
