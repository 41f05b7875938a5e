/*
 * Renders cells by reusing one JComponent per renderer. getTableCellRendererComponent applies the
 * table's colors and font through styleComponent, then passes the component and the model column
 * index to the model's configureCell; because of the reuse, every per-cell setting must be made on
 * every call. Static helpers choose focus borders, block row or column selection, tint colors,
 * mark tables for selection rendering and hit-test clicks against a strip at a cell's left edge.
 */
package jtable.basic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import veldaren.plaf.ThemeManager;
import trader.common.ContextKey;
import twslaunch.jutils.ColorTools;

public class TableCellRendererBase
        implements TableCellRenderer {

    /**
     * Client property key that markComponent sets to Boolean.TRUE on a table.
     */
    public static final String SHOULD_RENDER_SELECTION_KEY = "JtsTableUI.shouldRenderSelection";
    /**
     * Shared instances: each reuses one component for every cell of every table that uses it.
     */
    public static final TableCellRenderer CHECKBOX_RENDERER = new TableCellRendererBase(new JCheckBox());
    public static final TableCellRenderer BUTTON_RENDERER = new TableCellRendererBase(new JButton());
    public static final TableCellRenderer COMBO_BOX_RENDERER = new ComboBoxCellRenderer();
    public static final int THIN_BORDER_WIDTH = 1;
    public static final int THICK_BORDER_WIDTH = 3;
    public static final ColumnRenderer CELL_STYLE = new ColumnRenderer(ThemeManager.getInstance().getLineColor(), 1);
    /**
     * One pixel above and below and three at each side; markComponent installs it when flags are
     * present.
     */
    public static final Border EMPTY_CELL_BORDER = BorderFactory.createEmptyBorder(1, 3, 1, 3);
    /**
     * One pixel on each side; getCellBorder returns it for cells without focus.
     */
    public static final Border NO_PADDING_BORDER = new EmptyBorder(1, 1, 1, 1);

    private static final Border getSelectedFocusBorder() {
        return UIManager.getBorder("Table.focusSelectedCellHighlightBorder");
    }

    private static final Border getFocusBorder() {
        return UIManager.getBorder("Table.focusCellHighlightBorder");
    }

    private static final Color HIGHLIGHT_COLOR = Color.WHITE;
    private static final float TINT_RATIO = 0.3f;
    /**
     * A single Book instance installed by applyRowSelection and applyColumnSelection, so every
     * table they restrict shares it.
     */
    private static final ListSelectionModel SELECTION_MODEL = new Book();
    public static int selectionMode;
    protected final JComponent component;

    /**
     * Get the component associated with this renderer.
     * This is typically used to configure the cell component.
     *
     * @return the table cell render component.
     */
    public JComponent getComponent() {
        return component;
    }

    public static void setSelectionMode(int _selectionMode) {
        selectionMode = _selectionMode;
    }

    public TableCellRendererBase(JComponent _component) {
        component = _component;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int col) {
        // The cast requires the model to be a BaseOrderSetting; any other model causes a
        // ClassCastException.
        BaseOrderSetting tableModel = (BaseOrderSetting) table.getModel();
        // Defaults are applied first so that configureCell's settings override them.
        styleComponent(table, isSelected, hasFocus);
        // Converting to the model index keeps configureCell on the same column after columns are
        // reordered.
        int modelCol = table.convertColumnIndexToModel(col);
        tableModel.configureCell(table, component, row, modelCol, isSelected, hasFocus);
        return component;
    }

    /**
     * Apply default styling to the rendering component based on the table state.
     * This can be extended to perform extended styling.
     *
     * @param table the rendering table.
     * @param isSelected
     * @param hasFocus
     */
    protected void styleComponent(JTable table, boolean isSelected, boolean hasFocus) {
        // With flags present, a selected cell gets the selection colors and an unselected cell the
        // table's foreground and background; the font is always the table's.
        int[] cellFlags = CellContext.getFlags();
        component.setFont(table.getFont());
        if (cellFlags != null) {
            if (isSelected) {
                component.setForeground(table.getSelectionForeground());
                component.setBackground(table.getSelectionBackground());
                return;
            }
            component.setForeground(table.getForeground());
        }
        component.setBackground(table.getBackground());
    }

    /**
     * A focused, selected cell gets the look and feel's selected-focus border; if that is absent
     * and flags are present, the plain focus border is used instead, so the result may be null
     * when UIManager defines neither. Unfocused cells get NO_PADDING_BORDER.
     */
    public static Border getCellBorder(boolean isSelected, boolean hasFocus) {
        int[] cellFlags = CellContext.getFlags();
        if (hasFocus) {
            Border border = null;
            if (isSelected) {
                border = getSelectedFocusBorder();
            }
            if (cellFlags != null && border == null) {
                border = getFocusBorder();
            }
            return border;
        }
        return NO_PADDING_BORDER;
    }

    public static void applyColumnSelection(JTable table, boolean allowColSelection) {
        // Only ever replaces the model; passing true leaves whatever model the table already has.
        if (!allowColSelection) {
            table.getColumnModel().setSelectionModel(SELECTION_MODEL);
        }
    }

    public static void applyRowSelection(JTable table, boolean allowRowSelection) {
        if (!allowRowSelection) {
            table.setSelectionModel(SELECTION_MODEL);
        }
    }

    /**
     * Blends the given color with white.
     *
     * @param baseColor the base color that needs to be tinted.
     * @return the tinted color.
     */
    public static Color getSelectionColor(Color baseColor) {
        return ColorTools.blend(baseColor, HIGHLIGHT_COLOR, TINT_RATIO);
    }

    /**
     * Give the table cell component the cell border and mark the table so that the selection is rendered.
     *
     * @param table     the rendering table.
     * @param component the table cell component.
     */
    public static void markComponent(JTable table, Component component) {
        // With flags present, a null table is ignored, a JComponent gets EMPTY_CELL_BORDER, and
        // the client property is written only while it is still unset, so repeat calls change
        // nothing.
        int[] cellFlags = CellContext.getFlags();
        Object marker = table;
        if (cellFlags != null) {
            if (table == null) {
                return;
            }
            if (component instanceof JComponent) {
                ((JComponent) component).setBorder(EMPTY_CELL_BORDER);
            }
            marker = table.getClientProperty(SHOULD_RENDER_SELECTION_KEY);
        }
        if (marker != null) {
            return;
        }
        table.putClientProperty(SHOULD_RENDER_SELECTION_KEY, Boolean.TRUE);
    }

    public static boolean isIconClick(MouseEvent event, ContextKey column) {
        // The hit strip is the icon's width plus 2 pixels, for example 18 for a 16-pixel icon.
        return isClickOnCell(event, column.getIcon().getIconWidth() + 2);
    }

    /**
     * With flags present, the click must fall in a strip thickness pixels wide at the left of the
     * cell it hits, shifted right by any left inset a ContractStatusColumn table reports. For
     * example, cell x 100, thickness 18 and inset 4 give x 104 to 121, so a click at 110 counts
     * and one at 125 does not. Without flags, the result is simply whether the source is a JTable.
     */
    public static boolean isClickOnCell(MouseEvent event, final int thickness) {
        boolean clicked = false;
        int[] cellFlags = CellContext.getFlags();
        boolean bl = event.getSource() instanceof JTable;
        if (cellFlags == null) {
            return bl;
        }
        if (bl) {
            JTable table = (JTable) event.getSource();
            Point point = event.getPoint();
            int row = table.rowAtPoint(point);
            int column = table.columnAtPoint(point);
            if (row >= 0 && column >= 0) {
                Rectangle rect = table.getCellRect(row, column, true);
                if (rect != null) {
                    rect = new Rectangle(rect.x, rect.y, thickness, rect.height);
                    if (table instanceof ContractStatusColumn) {
                        Insets addSpace = ((ContractStatusColumn) table).getCellInsets(row, column);
                        if (addSpace != null) {
                            rect.x += addSpace.left;
                        }
                    }
                    clicked = rect.contains(point);
                }
            }
        }
        return clicked;
    }
}
