/*
 * Builds one column per entry of HtmlEditor.SLB_RATES_COLUMNS through
 * AbstractSlbRatesColumn.createColumn and copies them into a ColumnLayout2, leaving out the rebate
 * rates column unless the client config enables it. All the work happens once in the constructor:
 * createColumns, then filterColumns, then a possible reset of the column shared flags. Flags set
 * in that last step therefore affect only columns rendered or built afterwards.
 */
package feature.slbrates.columns;

import feature.slbrates.SlbRatesRow;

import jclient.ClientContext;

import jfix.AppConfig;

import cybezo.settings.ColumnDescription;
import cybezo.settings.HtmlEditor;
import cybezo.settings.IConfigurableColumn;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;

import jutils.StringUtils;

// Builds the SLB rates columns and leaves out the rebate column when it should not be shown.
public class SlbRatesColumnFactory {

    /**
     * Holds every created column in description order, including the rebate column even when it is
     * hidden; the layout holds the filtered subset.
     */
    private final IConfigurableColumn<SlbRatesRow, CellContext<SlbRatesRow>>[] visibleColumns;
    private final ColumnLayout2 settingsSource = new ColumnLayout2();

    /**
     * Returns the live layout object, not a copy, so every caller sees and changes the same
     * instance.
     */
    public ColumnLayout2 getVisibleColumns() {
        return settingsSource;
    }

    /** The column layout of the rates table: its visible columns. */
    public ColumnLayout2 getColumnLayout() {
        return getVisibleColumns();
    }
    
    protected static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    // Check visibility of rebate rates column.
    private static boolean shouldShowRebateRates() {

        // Reads the config from the ClientContext singleton. With null column flags, a missing
        // config hides the column by returning false; when the flags are set, a config must be
        // present for isRebateRatesEnabled to be called.
        final StringUtils[] preItems = AbstractSlbRatesColumn.getSharedFlags();
        AppConfig config = getClient().getConfig();
        if (preItems == null) {
            if (config == null) {
                return false;
            }
            config = getClient().getConfig();
        }
        return config.isRebateRatesEnabled();
    }

    public SlbRatesColumnFactory() {
        final StringUtils[] preItems = AbstractSlbRatesColumn.getSharedFlags();
        // createColumns must run before filterColumns, because filterColumns iterates
        // visibleColumns.
        visibleColumns = createColumns();
        filterColumns();

        if (StringUtils.checkFlag()) {
            AbstractSlbRatesColumn.setSharedFlags(new StringUtils[4]);
        }

    }

    /**
     * Rebuilds the layout from scratch on each call. Example: with DATE_TIME, FEE_RATE and
     * REBATE_RATE and rebate rates disabled, the layout gets only the date-time and fee columns.
     * When the column flags are set, the loop stops after its first column.
     */
    private void filterColumns() {
        final StringUtils[] preItems = AbstractSlbRatesColumn.getSharedFlags();
        settingsSource.clear();
        for (final IConfigurableColumn<SlbRatesRow, CellContext<SlbRatesRow>> col : visibleColumns) {
            if (col.getDescription() == HtmlEditor.REBATE_RATE) {
                final boolean visible = shouldShowRebateRates();
                if ((preItems == null) && visible) {
                    settingsSource.add(col);
                }
            } else {
                settingsSource.add(col);
            }
            if (preItems != null) {
                break;
            }
        }

    }

    @SuppressWarnings("unchecked")
    private static IConfigurableColumn<SlbRatesRow, CellContext<SlbRatesRow>>[] createColumns() {
        final StringUtils[] preItems = AbstractSlbRatesColumn.getSharedFlags();
        ColumnDescription[] descriptions = HtmlEditor.SLB_RATES_COLUMNS;
        IConfigurableColumn<SlbRatesRow, CellContext<SlbRatesRow>>[] result =
                new IConfigurableColumn[descriptions.length];
        int i = 0;
        while (i < descriptions.length) {
            IConfigurableColumn<SlbRatesRow, CellContext<SlbRatesRow>> column =
                    AbstractSlbRatesColumn.createColumn(descriptions[i]);
            if (preItems != null) {
                return result;
            }
            result[i] = column;
            ++i;
            if (preItems != null) {
                return result;
            }
        }
        return result;
    }
}
