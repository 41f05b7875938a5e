package feature.volatilitylab.ui;

import javax.swing.JCheckBox;

/**
 * Styles the check box of one item of a selection control, e.g. with the item's color swatch.
 *
 * @param <T> the kind of item
 * @param <P> the panel the check box is shown in
 */
public interface CheckBoxDecorator<T, P> {

    /**
     * @param panel the panel holding the check box
     * @param checkBox the check box of the item
     * @param item the item
     * @param location where the check box is shown
     * @param isValid whether the item can be chosen
     */
    void decorate(P panel, JCheckBox checkBox, T item, IItemDecorator.Location location, boolean isValid);
}
