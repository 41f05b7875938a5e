/*
 * Draws the drill-down column. On position rows it shows an expanded or collapsed marker, and on
 * item rows a connector marking the last or a continuing entry. Clicking a cell toggles expansion,
 * and the other mouse hooks do nothing. All instances share one static renderer with a drill-down
 * label UI, whose font also sets the column's preferred width.
 */
package jalrotor.portfolio;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import talrenex.ui.DrillDownLabelUI;

import jtable.basic.BaseTable;
import jtable.basic.BaseTableModel;
import jtable.basic.ExpandableColumn;
import jtable.basic.TextRenderer;

import portfolio.PortfolioEntry;

import toolkit.print.PrintableColumn;

import trader.common.ComponentUtils;
import trader.common.tag.TextTags;

class SLBExpandCollapseColumn extends PortfolioTableColumn
        implements PrintableColumn, ExpandableColumn {

    private static final TextRenderer renderer;

    static {
        renderer = new TextRenderer();
        renderer.setUI(new DrillDownLabelUI());
    }

    private final static int expandLevel = 20;

    SLBExpandCollapseColumn() {
            super("Drill_Down", TextTags.DRILL_DOWN_TITLE.text(), 12, 20);
    }

    @Override
    protected void prepareCell(jtable.basic.CellContext tm, Object o, Component cmp, boolean bln, boolean bln1) {
        boolean supported = ((PositionTableModel)tm).isDrillDownSupported();

        PortfolioPosition row = toRow(o);
        boolean matchesAccount = row.isMatchesAccount();
        boolean expand = supported && matchesAccount;

        // A marker appears only when the model supports drill-down and the row matches the
        // account. If either is false, the cell is blank. The selected state then picks EXPANDED
        // over COLLAPSED.
        String drillDown = expand
                ? row.isSelected() ? DrillDownState.EXPANDED.strValue()
                : DrillDownState.COLLAPSED.strValue()
                : "";
        ((JLabel) cmp).setText(drillDown);
    }

    @Override
    protected void decorateCell(jtable.basic.CellContext tm, Object o, Component cmp, boolean bln, boolean bln1) {
        PortfolioPosition row = toRow(o);
        List<PortfolioEntry> slbEntries = row.getItems();
        int size = slbEntries.size();
        // Compares the row's item name with the key of the last entry in its items. For example,
        // with keys A, B and C, the row named C gets EXP_LAST, and the rows named A and B get
        // EXP_CONTINUE.
        String lastExpKey = slbEntries.get(size - 1).getKey();
        String state = row.getItemName();
        state = lastExpKey.equals(state) ? DrillDownState.EXP_LAST.strValue()
                : DrillDownState.EXP_CONTINUE.strValue();
        ((JLabel) cmp).setText(state);
    }

    @Override
    public TableCellRenderer getRenderer(jtable.basic.CellContext tm) {
        return renderer;
    }

    @Override
    public void onTableMouse(BaseTable jtable, MouseEvent me) {
    }

    @Override
    public void onCellClick(BaseTable jtable, jtable.basic.CellContext tm, Object o, MouseEvent me) {
        toggleExpansion(tm, o);
    }

    @Override
    public void onCellHover(jtable.basic.CellContext tm, Object o, MouseEvent me) {
    }

    /**
     * Width is the renderer font's text width for expandLevel.
     */
    @Override
    public int getPreferredWidth() {
        return ComponentUtils.textWidth(renderer.font(), expandLevel);
    }
}
