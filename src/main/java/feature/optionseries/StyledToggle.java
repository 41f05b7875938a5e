package feature.optionseries;

import java.awt.Font;

import twslaunch.veldaren.plaf.modern.AbstractOnOffCheckBox;

import veldaren.ToggleButton;

/** The strategy builder switch of the option series panel, drawn on the panel's background. */
class StyledToggle extends ToggleButton {

    private final OptionSeriesTabablePanel panel;

    StyledToggle(OptionSeriesTabablePanel panel, String text, AbstractOnOffCheckBox.Settings settings, Font font) {
        super(text, settings, font);
        this.panel = panel;
        setOpaque(false);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if (panel != null) {
            setBackground(panel.getBackground());
        }
    }
}
