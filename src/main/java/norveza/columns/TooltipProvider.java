package norveza.columns;

import java.awt.event.MouseEvent;

/**
 * Makes the tooltip of a TooltipColumn cell: the cell's label, marked when the cell is inactive;
 * no tooltip for a cell without a label.
 */
public class TooltipProvider {

    public String getTooltipText(TooltipColumn column, Object object, MouseEvent event) {
        String label = column.getLabel(object);
        if (label == null || label.trim().isEmpty()) {
            return null;
        }
        return column.isEnabledFor(object) ? label : label + " (inactive)";
    }
}
