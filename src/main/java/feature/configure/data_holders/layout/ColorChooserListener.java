package feature.configure.data_holders.layout;

import java.awt.Component;
import java.awt.event.ActionEvent;

import trader.action.ActionBase;

/**
 * Action of the swatches of a ColorSwatchPanel2: the clicked swatch's colour becomes the colour
 * of the panel's chooser.
 */
class ColorChooserListener extends ActionBase {
    final ColorSwatchPanel2 owner;

    ColorChooserListener(ColorSwatchPanel2 owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void execute(ActionEvent e) {
        if (e.getSource() instanceof Component) {
            ColorSwatchPanel2.getChooser(owner).setColor(((Component) e.getSource()).getBackground());
        }
    }
}
