package scanner.filter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import scanner.filter.ui.FilterComponent2;

/**
 * Writes a slider field's value into the filter once the user lets go of the slider, so a drag
 * stores only the position it ends at.
 */
class SliderMouseHandler extends MouseAdapter {

    final SliderField field;
    final FilterContext context;
    final FilterComponent2 component;

    SliderMouseHandler(SliderField field, FilterContext context, FilterComponent2 component) {
        this.field = field;
        this.context = context;
        this.component = component;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        field.updateFromView(component, context);
    }
}
