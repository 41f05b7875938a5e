/*
 * On mouse release, copies the value model's current value into a SliderValuePanel. This happens
 * only when the panel applies values on release and its adjusting flag is false.
 */
package veldaren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ValueReleaseListener extends MouseAdapter {
    final SliderValuePanel panel;

    ValueReleaseListener(SliderValuePanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        boolean skip = SliderValuePanel.appliesOnRelease(this.panel);
        if (!skip) {
            return;
        }
        // The release is ignored while the adjusting flag still reads true.
        skip = SliderValuePanel.getAdjustingFlag(this.panel).get();

        if (skip) {
            return;
        }

        SliderValuePanel.setValue(this.panel, SliderValuePanel.getValueModel(this.panel).getValue());
    }
}
