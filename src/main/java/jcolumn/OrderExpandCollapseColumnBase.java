/*
 * Renders a narrow, unsortable marker column. It shows a drill-down "continue" glyph on a grouped
 * order row that sits below an expanded row of the same group. Every instance paints through one
 * static TextRenderer fitted with a drill-down label UI. extractValue yields an empty string, so
 * the cell text comes only from renderValue. renderValue reads the rows above the current one
 * through the CellContext, so those rows must already be in the context when a cell is painted.
 */
package jcolumn;

import jalrotor.portfolio.DrillDownState;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.TableRow;

import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.SortContext;

import jfix.ContractKey;

import jtable.basic.CellContext;
import jtable.basic.ExpandableColumn;
import jtable.basic.TableView;
import jtable.basic.TextRenderer;
import jtable.row.BaseRowTable;

import jutils.StringUtils;

public class OrderExpandCollapseColumnBase extends SharedOrderColumn implements ExpandableColumn {
    /**
     * Shared by every instance of the column; the static block installs its UI once, when the
     * class loads.
     */
    private static final TextRenderer sharedRenderer = new TextRenderer();

    static {
        sharedRenderer.setUI(new talrenex.ui.DrillDownLabelUI());
    }

    @Override
    protected boolean shouldColorTrailing() {
        return false;
    }

    public OrderExpandCollapseColumnBase(int identifierId) {
        super(identifierId);
        // Matches getDefaultWidth, so a freshly built column and a reset one are both 30 pixels
        // wide.
        m_width = 30;
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int identifierId) {
        super.initialize(context, layout, identifierId);
        setHeaderText(TickerExpandCollapseColumnBase.getTitle2());
        setIdentifier(TickerExpandCollapseColumnBase.getTooltip2());
    }

    @Override
    public Object extractValue(TableRow tableRow) {
        return StringUtils.EMPTY;
    }

    @Override
    public TableCellRenderer getRendererFor(CellContext context) {
        return sharedRenderer;
    }

    @Override
    public void handleMouseEvent(TableView tableView, MouseEvent mouseEvent) {
    }

    @Override
    public Comparator comparatorFor(SortContext context) {
        // Sorting by this column leaves the row order to the no-op comparator.
        return ComparatorFactory.NOOP_COMPARATOR;
    }

    @Override
    public int getDefaultWidth() {
        return 30;
    }

    @Override
    public void renderValue(CellContext context, Object value, Component component, boolean isSelected, boolean isLast) {
        super.renderValue(context, value, component, isSelected, isLast);
        // In debug mode the label keeps whatever text super.renderValue gave it.
        boolean debug = isDebugMode();
        JLabel label = (JLabel) component;
        String text = StringUtils.EMPTY;
        if (!debug) {
            if (value instanceof TableRow) {
                TableRow tableRow = (TableRow) value;
                Contract2 contract = tableRow.getContract();
                if (contract.isGrouped()) {
                    ContractKey groupKey = contract.getGroupKey();
                    boolean continues = false;
                    int rowIndex;
                    // A BaseRowTable knows the row being painted; other contexts look the row up
                    // instead. A -1 from indexOf makes the loop below run zero times and leaves
                    // the text empty.
                    if (context instanceof BaseRowTable) {
                        rowIndex = ((BaseRowTable) context).getCurrentRow();
                    } else {
                        rowIndex = context.indexOf(tableRow);
                    }
                    // Walk back to the nearest visible expandable row above this one
                    for (int i = rowIndex - 1; i >= 0; i--) {
                        TableRow previousRow = (TableRow) context.getValueAt(i, 0);
                        if (previousRow.isHidden() || !previousRow.isExpandable()) {
                            continue;
                        }
                        ContractKey previousKey = previousRow.getContract().getGroupKey();
                        // Only the first visible expandable row above is examined, and that row
                        // must be a ChildOrder for the cast. The marker appears only if its group
                        // key matches and it is expanded. For example, if row 5 is grouped, row 4
                        // is hidden and row 3 is an expanded row of the same group, row 5 gets the
                        // marker; row 0 never enters the loop.
                        continues = ContractKey.matches(groupKey, previousKey, groupKey != previousKey)
                                && ((ChildOrder) previousRow).isExpanded();
                        break;
                    }
                    text = continues ? DrillDownState.EXP_CONTINUE.strValue() : StringUtils.EMPTY;
                }
            }
            label.setText(text);
        }
    }
}
