package feature.analystaction.ui;

import java.awt.Color;
import java.awt.Component;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

import feature.analystaction.data.ContractIndicationType;

import jutils.ColorPalette;

/**
 * Marks a contract cell with what analysts last did about its contract: a coloured bar at the
 * cell's left edge, green for an upgrade, red for a downgrade, blue for a new coverage and grey
 * for a kept rating. The indication is kept on the cell so it can be read back.
 */
public final class AnalystActionDecorator {

    /** Client property of the cell holding the indication it is marked with. */
    public static final String INDICATION_KEY = "analystIndication";

    private static final int BAR_WIDTH = 3;

    private AnalystActionDecorator() {
    }

    /**
     * Marks the cell with the indication when the display options show it (null options show every
     * kind); a null indication clears the mark a reused cell may carry.
     */
    public static void decorate(Component component, ContractIndicationType type, Set<ContractIndicationType> shown) {
        if (!(component instanceof JComponent)) {
            return;
        }
        JComponent cell = (JComponent) component;
        ContractIndicationType mark = type != null && (shown == null || shown.contains(type)) ? type : null;
        Object previous = cell.getClientProperty(INDICATION_KEY);
        if (previous == mark) {
            return;
        }
        cell.putClientProperty(INDICATION_KEY, mark);
        cell.setBorder(mark == null ? null : barOf(mark));
    }

    /** The indication the cell is marked with; null for none. */
    public static ContractIndicationType indicationOf(Component component) {
        if (!(component instanceof JComponent)) {
            return null;
        }
        Object value = ((JComponent) component).getClientProperty(INDICATION_KEY);
        return value instanceof ContractIndicationType ? (ContractIndicationType) value : null;
    }

    /** Lays the cell out and paints it again after its mark changed. */
    public static void refresh(Component component) {
        component.invalidate();
        component.repaint();
    }

    private static Border barOf(ContractIndicationType type) {
        return BorderFactory.createMatteBorder(0, BAR_WIDTH, 0, 0, colorOf(type));
    }

    static Color colorOf(ContractIndicationType type) {
        switch (type) {
            case UPGRADE:
                return ColorPalette.UP;
            case DOWNGRADE:
                return ColorPalette.DOWN;
            case INITIATION:
                return ColorPalette.BLUE;
            default:
                return ColorPalette.BORDER;
        }
    }
}
