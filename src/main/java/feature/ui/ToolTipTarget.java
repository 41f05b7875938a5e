package feature.ui;

import javax.swing.JComponent;
import javax.swing.JToolTip;

/**
 * Supplies the tooltip of a component: its text, or several lines of it, and the tooltip
 * component that shows them.
 */
public interface ToolTipTarget {

    void setToolTipText(String text);

    /** Sets the tooltip as several lines. */
    void setToolTipTexts(String[] texts);

    /** The component whose tooltip this is. */
    void setTargetComponent(JComponent target);

    JToolTip createToolTip();

    JComponent getComponent();
}
