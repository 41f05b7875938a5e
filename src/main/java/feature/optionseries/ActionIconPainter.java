package feature.optionseries;

import java.awt.Color;

import javax.swing.JComponent;

import talrenex.ui.DrillDownLabelUI;

/** Paints the text of an action icon as a drill-down label, marked in the icon's dark or light colour. */
class ActionIconPainter extends DrillDownLabelUI {

    private final ActionIcon icon;
    private final boolean dark;

    ActionIconPainter(ActionIcon icon, boolean alwaysMark, boolean dark) {
        super(alwaysMark);
        this.icon = icon;
        this.dark = dark;
    }

    /** Dark icons are marked in dark gray; light ones in their label's (white) text colour. */
    @Override
    protected Color getMarkColor(JComponent component) {
        return dark ? Color.DARK_GRAY : ActionIcon.getLabel(icon).getForeground();
    }
}
