package feature.configure.data_holders.layout;

import javax.swing.BorderFactory;

import veldaren.ActionLabel;

import trader.action.ActionBase;

/**
 * One colour swatch of a ColorSwatchPanel2: clicking it runs the panel's shared action with the
 * swatch as the event source.
 */
class ColorSwatchButton extends ActionLabel {
    final ColorSwatchPanel2 owner;

    ColorSwatchButton(ColorSwatchPanel2 owner, ActionBase action) {
        super(action);
        this.owner = owner;
        setBorder(BorderFactory.createLineBorder(java.awt.Color.GRAY));
    }
}
