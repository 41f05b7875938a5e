package feature.configure.data_holders.layout;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import veldaren.ActionLabel;

/**
 * Marks the swatch whose colour the chooser now holds with the panel's glow; no swatch is marked
 * when the chooser holds another colour.
 */
class SwatchSelectionListener implements ChangeListener {
    final ColorSwatchPanel2 owner;

    SwatchSelectionListener(ColorSwatchPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        Color color = ColorSwatchPanel2.getChooser(owner).getColor();
        ColorSwatchPanel2.getEffect(owner).stop();
        for (ActionLabel swatch : ColorSwatchPanel2.getSwatches(owner)) {
            if (swatch.getBackground().equals(color)) {
                ColorSwatchPanel2.getEffect(owner).start(swatch, null);
                return;
            }
        }
    }
}
