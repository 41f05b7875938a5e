/*
 * Opens a color chooser over the border settings panel's dialog parent, starting from that panel's
 * current color, and stores the chosen color back on the same panel.
 */
package feature.blotter;

import feature.configure.data_holders.layout.ColorChooser;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorPickAction implements ActionListener {
    final BlotterSettingsPanel colorSettings;
    final BorderSettingsPanel colorHolder;

    ColorPickAction(BorderSettingsPanel color, BlotterSettingsPanel blotterSettings) {
        this.colorHolder = color;
        this.colorSettings = blotterSettings;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean bv = BlotterManager.isSimulated();
        Color color = ColorChooser.choose(colorHolder.dialogParent(), colorHolder.currentColor());
        // In simulated mode the chooser still opens but its result is dropped; a null result also
        // leaves the panel's color unchanged.
        if(!bv) {
            if (color == null) {
                return;
            }
            colorHolder.setColor(color);
        }
    }
}
