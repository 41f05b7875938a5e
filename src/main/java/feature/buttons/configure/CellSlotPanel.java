package feature.buttons.configure;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import belvalio.FontSettings;

import jtable.basic.CellContext;

import feature.buttons.ButtonGroupSettings;

import trader.common.tag.Tags;
import trader.configuration.data.button.ConfigurableButtonForGridLayout;
import trader.configuration.data.button.ConfigurablePresentation;

/**
 * The cells of a button group's grid on its settings page. It draws the grid with the buttons
 * and placeholders placed on it, lets the user pick a cell and put the selected buttons, a
 * placeholder or nothing there, and holds the size of the group's cells. Where a button sits is
 * kept on the button itself (its row and column).
 */
class CellSlotPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** The settings page the cells belong to. */
    final ButtonGroupConfigPanel owner;

    private final JSpinner cellWidth = new JSpinner(new SpinnerNumberModel(100, 10, 500, 1));
    private final JSpinner cellHeight = new JSpinner(new SpinnerNumberModel(20, 10, 500, 1));
    private final JButton assign = new JButton("Assign");
    private final JButton clear = new JButton(Tags.CLEAR.getText());
    private final JButton placeholder = new JButton(Tags.PLACEHOLDER.getText());
    private final GridView grid = new GridView();
    private final FontSettings fontSettings;
    private int selectedRow = -1;
    private int selectedColumn = -1;

    /** The second argument is the title shown above the cells; null for none. */
    CellSlotPanel(ButtonGroupConfigPanel owner, String title) {
        super(new BorderLayout(4, 4));
        this.owner = owner;
        ButtonGroupSettings settings = ButtonGroupConfigPanel.getSettings(owner);
        this.fontSettings = settings.getFontSettings();
        cellWidth.setValue(settings.getCellWidth());
        cellHeight.setValue(settings.getCellHeight());
        cellWidth.addChangeListener(e -> grid.revalidateGrid());
        cellHeight.addChangeListener(e -> grid.revalidateGrid());
        assign.addActionListener(e -> ButtonGroupConfigPanel.onAssignToCell(owner));
        clear.addActionListener(e -> ButtonGroupConfigPanel.onClearCell(owner));
        placeholder.addActionListener(e -> ButtonGroupConfigPanel.onAddPlaceholder(owner));
        placeholder.setToolTipText(Tags.PLACEHOLDER_TOOLTIP.getText());

        JPanel sizes = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        sizes.add(new JLabel("Cell width"));
        sizes.add(cellWidth);
        sizes.add(new JLabel("Cell height"));
        sizes.add(cellHeight);
        JPanel actions = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        actions.add(assign);
        actions.add(clear);
        actions.add(placeholder);
        if (title != null) {
            add(new JLabel(title), BorderLayout.NORTH);
        }
        add(grid, BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        south.add(sizes, BorderLayout.NORTH);
        south.add(actions, BorderLayout.SOUTH);
        add(south, BorderLayout.SOUTH);
        refresh(this);
    }

    /** The shared branch value of the buttons classes, which the page keeps as it is. */
    static int[] getGuard(CellSlotPanel panel) {
        return ButtonGroupSettings.getGuard();
    }

    /** The font the group's buttons were loaded with; null for the default font. */
    static FontSettings getFontSettings(CellSlotPanel panel) {
        return panel.fontSettings;
    }

    static int getCellWidth(CellSlotPanel panel) {
        return ((Number) panel.cellWidth.getValue()).intValue();
    }

    static int getCellHeight(CellSlotPanel panel) {
        return ((Number) panel.cellHeight.getValue()).intValue();
    }

    static void setCellWidth(CellSlotPanel panel, int width) {
        panel.cellWidth.setValue(Math.max(10, Math.min(500, width)));
    }

    static void setCellHeight(CellSlotPanel panel, int height) {
        panel.cellHeight.setValue(Math.max(10, Math.min(500, height)));
    }

    /** Takes the button or placeholder off the selected cell. */
    static void clearCell(CellSlotPanel panel) {
        ConfigurableButtonForGridLayout occupant = panel.occupantAt(panel.selectedRow, panel.selectedColumn);
        if (occupant != null) {
            removeFromCell(panel, occupant);
        }
        refresh(panel);
    }

    /** Whether a button or placeholder covers the selected cell. */
    static boolean isCellOccupied(CellSlotPanel panel) {
        return panel.occupantAt(panel.selectedRow, panel.selectedColumn) != null;
    }

    /**
     * Whether placing on the selected cell is blocked: no cell is selected, the group is not
     * shown as a grid, or the cell lies outside the group's grid.
     */
    static boolean canPlaceHere(CellSlotPanel panel) {
        ButtonGroupSettings settings = ButtonGroupConfigPanel.getSettings(panel.owner);
        return !settings.isShowAsGrid() || panel.selectedRow < 0 || panel.selectedColumn < 0
            || panel.selectedRow >= settings.getGridRows() || panel.selectedColumn >= settings.getGridColumns();
    }

    /**
     * Puts the button on the selected cell. Its span is cut to fit the grid, and buttons placed
     * under it lose their place.
     */
    static void assignCell(CellSlotPanel panel, ConfigurableButtonForGridLayout button) {
        if (button == null || panel.selectedRow < 0 || panel.selectedColumn < 0) {
            return;
        }
        ButtonGroupSettings settings = ButtonGroupConfigPanel.getSettings(panel.owner);
        int row = panel.selectedRow;
        int column = panel.selectedColumn;
        button.setRow(row);
        button.setColumn(column);
        button.setWidth(Math.max(1, Math.min(button.getWidth(), settings.getGridColumns() - column)));
        button.setHeight(Math.max(1, Math.min(button.getHeight(), settings.getGridRows() - row)));
        for (ConfigurableButtonForGridLayout other : panel.placed()) {
            if (other != button && overlaps(button, other)) {
                other.resetPosition();
                ButtonGroupConfigPanel.refreshRow(panel.owner, other);
            }
        }
        ButtonGroupConfigPanel.refreshRow(panel.owner, button);
        panel.grid.repaint();
    }

    /** The button's place changed elsewhere (loaded or edited): the cells are drawn again. */
    static void updateCell(CellSlotPanel panel, ConfigurableButtonForGridLayout button) {
        if (button != null && button.isPositioned()) {
            ButtonGroupSettings settings = ButtonGroupConfigPanel.getSettings(panel.owner);
            if (button.getRow() >= settings.getGridRows() || button.getColumn() >= settings.getGridColumns()) {
                // A place outside the grid (e.g. after the grid shrank) cannot be shown.
                button.resetPosition();
            }
        }
        panel.grid.repaint();
    }

    /** Takes the button off the grid. */
    static void removeFromCell(CellSlotPanel panel, ConfigurableButtonForGridLayout button) {
        if (button == null) {
            return;
        }
        button.resetPosition();
        ButtonGroupConfigPanel.refreshRow(panel.owner, button);
        panel.grid.repaint();
    }

    /** Takes every button and placeholder off the grid and forgets the selected cell. */
    static void resetCells(CellSlotPanel panel) {
        for (ConfigurableButtonForGridLayout b : panel.candidates()) {
            b.resetPosition();
        }
        panel.selectedRow = -1;
        panel.selectedColumn = -1;
        refresh(panel);
    }

    /** Enables the cell actions for the selected cell and rows, and draws the cells again. */
    static void refresh(CellSlotPanel panel) {
        ButtonGroupSettings settings = ButtonGroupConfigPanel.getSettings(panel.owner);
        boolean gridShown = settings.isShowAsGrid();
        boolean cellSelected = !canPlaceHere(panel);
        // Before the page has built its table there are no rows to select.
        boolean rowsSelected = ButtonGroupConfigPanel.getTableModel(panel.owner) != null
            && !ButtonGroupConfigPanel.getSelectedButtons(panel.owner).isEmpty();
        panel.assign.setEnabled(cellSelected && rowsSelected);
        panel.clear.setEnabled(cellSelected && isCellOccupied(panel));
        panel.placeholder.setEnabled(cellSelected);
        panel.grid.setEnabled(gridShown);
        panel.grid.revalidateGrid();
    }

    /** The buttons of the table and the placeholders of the page. */
    @SuppressWarnings("unchecked")
    private List<ConfigurableButtonForGridLayout> candidates() {
        List<ConfigurableButtonForGridLayout> all = new ArrayList<>();
        CellContext<ConfigurableButtonForGridLayout> model = ButtonGroupConfigPanel.getTableModel(owner);
        if (model != null) {
            for (ConfigurableButtonForGridLayout b : model.rows()) {
                all.add(b);
            }
        }
        all.addAll(ButtonGroupConfigPanel.getPlaceholders(owner));
        return all;
    }

    private List<ConfigurableButtonForGridLayout> placed() {
        List<ConfigurableButtonForGridLayout> placed = new ArrayList<>();
        for (ConfigurableButtonForGridLayout b : candidates()) {
            if (b.isPositioned()) {
                placed.add(b);
            }
        }
        return placed;
    }

    /** The button or placeholder covering the cell; null for a free cell or no cell. */
    private ConfigurableButtonForGridLayout occupantAt(int row, int column) {
        if (row < 0 || column < 0) {
            return null;
        }
        for (ConfigurableButtonForGridLayout b : placed()) {
            if (row >= b.getRow() && row < b.getRow() + Math.max(1, b.getHeight())
                && column >= b.getColumn() && column < b.getColumn() + Math.max(1, b.getWidth())) {
                return b;
            }
        }
        return null;
    }

    private static boolean overlaps(ConfigurableButtonForGridLayout a, ConfigurableButtonForGridLayout b) {
        return a.getRow() < b.getRow() + Math.max(1, b.getHeight()) && b.getRow() < a.getRow() + Math.max(1, a.getHeight())
            && a.getColumn() < b.getColumn() + Math.max(1, b.getWidth()) && b.getColumn() < a.getColumn() + Math.max(1, a.getWidth());
    }

    /** The grid drawn cell by cell; a click selects a cell. */
    private final class GridView extends JComponent {

        private static final long serialVersionUID = 1L;

        GridView() {
            addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    if (!isEnabled()) {
                        return;
                    }
                    Dimension cell = drawnCell();
                    ButtonGroupSettings settings = ButtonGroupConfigPanel.getSettings(owner);
                    int column = e.getX() / cell.width;
                    int row = e.getY() / cell.height;
                    if (row < settings.getGridRows() && column < settings.getGridColumns()) {
                        selectedRow = row;
                        selectedColumn = column;
                    } else {
                        selectedRow = -1;
                        selectedColumn = -1;
                    }
                    new PanelRefreshTask(CellSlotPanel.this, owner).call();
                }
            });
        }

        /** The size a cell is drawn at: the page's cell width, and a height kept in the group's proportion. */
        Dimension drawnCell() {
            Dimension base = ButtonGroupConfigPanel.getCellSize();
            int w = Math.max(1, getCellWidth(CellSlotPanel.this));
            int h = Math.max(1, getCellHeight(CellSlotPanel.this));
            int height = (int) Math.round(base.width * (double) h / w);
            return new Dimension(base.width, Math.max(16, Math.min(base.height, height)));
        }

        void revalidateGrid() {
            revalidate();
            repaint();
        }

        @Override
        public Dimension getPreferredSize() {
            ButtonGroupSettings settings = ButtonGroupConfigPanel.getSettings(owner);
            Dimension cell = drawnCell();
            return new Dimension(cell.width * settings.getGridColumns() + 1, cell.height * settings.getGridRows() + 1);
        }

        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                ButtonGroupSettings settings = ButtonGroupConfigPanel.getSettings(owner);
                Dimension cell = drawnCell();
                int rows = settings.getGridRows();
                int columns = settings.getGridColumns();
                Font font = fontSettings == null || fontSettings.font() == null ? getFont() : fontSettings.font();
                if (font != null) {
                    g2.setFont(font);
                }
                g2.setColor(ButtonGroupConfigPanel.getBorderColor());
                for (int r = 0; r <= rows; r++) {
                    g2.drawLine(0, r * cell.height, columns * cell.width, r * cell.height);
                }
                for (int c = 0; c <= columns; c++) {
                    g2.drawLine(c * cell.width, 0, c * cell.width, rows * cell.height);
                }
                for (ConfigurableButtonForGridLayout b : placed()) {
                    if (b.getRow() >= rows || b.getColumn() >= columns) {
                        continue;
                    }
                    int x = b.getColumn() * cell.width + 2;
                    int y = b.getRow() * cell.height + 2;
                    int w = Math.min(Math.max(1, b.getWidth()), columns - b.getColumn()) * cell.width - 3;
                    int h = Math.min(Math.max(1, b.getHeight()), rows - b.getRow()) * cell.height - 3;
                    ConfigurablePresentation presentation = b.getPresentation();
                    Color background = presentation == null ? null : presentation.getBackgroundColor();
                    g2.setColor(background != null ? background : (isEnabled() ? ButtonGroupConfigPanel.getAccentColor() : ButtonGroupConfigPanel.getGrayColor()));
                    g2.fillRect(x, y, w, h);
                    g2.setColor(Color.WHITE);
                    String label = ButtonColumn.labelOf(b);
                    FontMetrics fm = g2.getFontMetrics();
                    g2.drawString(label, x + Math.max(2, (w - fm.stringWidth(label)) / 2), y + (h + fm.getAscent() - fm.getDescent()) / 2);
                }
                if (selectedRow >= 0 && selectedColumn >= 0 && selectedRow < rows && selectedColumn < columns) {
                    g2.setColor(ButtonGroupConfigPanel.getAccentColor().darker());
                    g2.drawRect(selectedColumn * cell.width + 1, selectedRow * cell.height + 1, cell.width - 2, cell.height - 2);
                }
            } finally {
                g2.dispose();
            }
        }
    }
}
