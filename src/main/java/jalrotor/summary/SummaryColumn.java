package jalrotor.summary;

import java.util.Set;

import javax.swing.table.TableCellRenderer;

import feature.configure.panels.custom.monitored_panels.MonitoredColumn;

import ji18n.Language;

import jcolumn.ColumnGroup;
import jcolumn.ColumnSpecList;

import jtable.basic.CellContext;
import jtable.basic.ShowableColumn;

/**
 * A column of the account summary, named by its key: the value tag plus the segment suffix
 * ("NetLiquidation-S"), or a fixed column such as "Account" or the drill-down expander. Its cells
 * show the row's value under the key; the sections it is listed in come from its spec list.
 */
public class SummaryColumn extends ShowableColumn<AccountSummary, CellContext<AccountSummary>> implements MonitoredColumn {
    private String tag;
    private String headerText = "";
    private String headerToolTip;
    private int summaryColumnId = -1;
    private ColumnSpecList specList = new ColumnSpecList();
    private TableCellRenderer renderer;
    private boolean rendererEnabled;

    public SummaryColumn(String tag) {
        this.tag = tag;
        refresh();
    }

    /** The key the column shows, e.g. "NetLiquidation-S". */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
        refresh();
    }

    public void setColumnId(int id) {
        summaryColumnId = id;
    }

    @Override
    public int getColumnId() {
        return summaryColumnId;
    }

    @Override
    public int getId() {
        return summaryColumnId;
    }

    public ColumnSpecList getSpecList() {
        return specList;
    }

    /** The sections the column is listed in; shared by every column of the same key. */
    public void setSpecList(ColumnSpecList specList) {
        this.specList = specList == null ? new ColumnSpecList() : specList;
    }

    /** Whether this is the expander column of rows with accounts under them. */
    public boolean isDrillDown() {
        return SummaryLayout.DRILL_DOWN.equals(tag);
    }

    /** Adds the account value keys the column's cells need; the fixed columns need none. */
    public void addDataKeys(Set<String> keys) {
        if (tag == null || isDrillDown() || "Account".equals(tag)) {
            return;
        }
        keys.add(tag);
    }

    /** Takes the header text and tooltip again from the key and the sections the column is in. */
    public void refresh() {
        if (tag == null) {
            return;
        }
        if (isDrillDown()) {
            headerText = "";
            headerToolTip = null;
            return;
        }
        int dash = tag.lastIndexOf('-');
        String name = Language.get(dash > 0 ? tag.substring(0, dash) : tag);
        headerText = name;
        headerToolTip = specList.count() == 0 ? name : name + " (" + specList.get(0) + ")";
    }

    @Override
    public String getHeaderText() {
        return headerText;
    }

    /** The header's tooltip: the name and the section the column is listed in. */
    public String getHeaderToolTip() {
        return headerToolTip;
    }

    /** The drill-down column is narrow, the value columns wide enough for an amount. */
    @Override
    public int getPreferredWidth() {
        return isDrillDown() ? 20 : 100;
    }

    /** The row's value under the key; the account id for the Account column. */
    @Override
    public Object getCellValue(CellContext<AccountSummary> context, AccountSummary summary) {
        if (summary == null) {
            return null;
        }
        if (isDrillDown()) {
            return summary.getExpandState();
        }
        if ("Account".equals(tag)) {
            return summary.getAccountId();
        }
        String text = summary.getColumnText(summaryColumnId);
        return text != null ? text : summary.getValue(tag);
    }

    @Override
    public String getDisplayName() {
        return getHeaderText();
    }

    @Override
    public ColumnGroup getGroup() {
        return specList.count() == 0 ? null : new ColumnGroup(specList.get(0));
    }

    @Override
    public TableCellRenderer getRenderer() {
        return rendererEnabled ? renderer : null;
    }

    @Override
    public void setRendererEnabled(boolean enabled) {
        rendererEnabled = enabled;
        if (enabled && renderer == null) {
            renderer = isDrillDown() ? new SummaryCellRenderer() : null;
        }
    }
}
