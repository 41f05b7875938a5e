package veldaren;

import javax.swing.event.ChangeEvent;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * Follows value changes of a filled slider: the thumb moves as usual and both caps of the fill
 * are updated.
 */
class FilledChangeListener extends BasicSliderUI.ChangeHandler {

    private final FilledSliderUI ui;

    FilledChangeListener(FilledSliderUI ui) {
        ui.super();
        this.ui = ui;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        super.stateChanged(e);
        FilledSliderUI.refreshLeftCap(ui);
        FilledSliderUI.refreshRightCap(ui);
        FilledSliderUI.getSlider(ui).repaint();
    }
}
