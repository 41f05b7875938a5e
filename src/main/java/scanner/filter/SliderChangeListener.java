package scanner.filter;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows the value a slider field's slider points at as its tooltip while it moves, as a
 * percentage for the "Percent" display type.
 */
class SliderChangeListener implements ChangeListener {

    final SliderField field;

    SliderChangeListener(SliderField field) {
        this.field = field;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        if (!(event.getSource() instanceof JSlider)) {
            return;
        }
        JSlider slider = (JSlider) event.getSource();
        String text = String.valueOf(slider.getValue());
        if ("Percent".equals(SliderField.getDisplayType(field))) {
            text += "%";
        }
        slider.setToolTipText(text);
    }
}
