package feature.ui;

import javax.swing.JComponent;

/** Gives the text of the tooltip shown over a component. */
public interface TooltipProvider {

    /** The tooltip text for the component; null for none. */
    String getTooltipText(JComponent anchor);
}
