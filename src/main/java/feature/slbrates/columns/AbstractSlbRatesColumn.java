/*
 * Gives the SLB rates table columns shared defaults: no tooltip, ignored colour, time-zone and
 * contract-rule setters, never affected by any corpEventsKey, and applicable to every row. Header
 * text and column id both come from getDescription(). createColumn maps a column description to a
 * concrete column. A static sharedFlags array, read by the column classes and by
 * SlbRatesColumnFactory, decides which rendering and creation branch runs.
 */
package feature.slbrates.columns;

import feature.slbrates.SlbRatesRow;

import solleza.settings.corpEventsKey;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.TimeZone;

import javax.swing.JLabel;

import jclient.Contract2;

import jcolumn.ModelIndexColumn;

import cybezo.settings.ColumnDescription;
import cybezo.settings.HtmlEditor;
import cybezo.settings.IConfigurableColumn;

import ji18n.Language;

import talnozo.MarketRules;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;
import jtable.basic.MarketRulesColumn;
import jtable.jtsrow.TableRow;

import jutils.StringUtils;

// Base class of the SLB rates columns, with the factory for the configured columns.
public abstract class AbstractSlbRatesColumn extends NonEditableColumn<SlbRatesRow, CellContext<SlbRatesRow>>
        implements IConfigurableColumn<SlbRatesRow, CellContext<SlbRatesRow>>, MarketRulesColumn,
        ModelIndexColumn {

    @Override
    public String getToolTipText(CellContext<SlbRatesRow> context, SlbRatesRow row, MouseEvent e) {
        // Returns null for every cell and mouse position, so these columns supply no tooltip text.
        return null;
    }

    @Override
    public void setForegroundColor(Color c) {
        // ignore
    }

    @Override
    public void setBackgroundColor(Color c) {
        // ignore
    }

    @Override
    public void setSelectionForeground(Color c) {
        // ignore
    }

    @Override
    public void setSelectionBackground(Color c) {
        // ignore
    }

    @Override
    public void setTimeZone(TimeZone timeZone) {
        // ignore
    }

    @Override
    public void setContractRules(Contract2 client, MarketRules rules) {
        // ignore
    }

    @Override
    public void setGridColor(Color c) {
        // ignore
    }

    @Override
    public boolean isAffectedBy(corpEventsKey e) {
        return false;
    }

    @Override
    public boolean isApplicableTo(TableRow tableRow) {
        return true;
    }

    @Override
    public String getHeaderText() {
        // The header is the localized string for the description's name key, so a subclass only
        // has to supply getDescription().
        return Language.get(getDescription().getNameKey());
    }

    @Override
    public int getColumnId() {
        // The id is taken from the description, so two columns built on the same description
        // report the same id.
        return getDescription().getId();
    }

    /** Fixed type code of the column kind. */
    public abstract int getColumnType();

    /**
     * The component must be a JLabel, or the cast throws ClassCastException. Null text becomes an
     * empty string before it is set, and the text is always centered.
     */
    protected void setLabelText(Component comp, String text) {
        final JLabel label = (JLabel) comp;
        text = StringUtils.nullToEmpty(text);
        label.setText(text);
        label.setHorizontalAlignment(JLabel.CENTER);
    }

    /**
     * Matches descriptions by identity (==), so only the HtmlEditor constants themselves match.
     * With sharedFlags null, DATE_TIME gives a DateTimeColumn, FEE_RATE a FeeRatesColumn and
     * REBATE_RATE a RebateRatesColumn. Any other description is logged with its id and yields
     * null, which the caller receives as is.
     */
    static IConfigurableColumn<SlbRatesRow, CellContext<SlbRatesRow>> createColumn(ColumnDescription desc) {

        final StringUtils[] preItems = getSharedFlags();
        final IConfigurableColumn<SlbRatesRow, CellContext<SlbRatesRow>> result;
        if (preItems == null) {
            if (desc == HtmlEditor.DATE_TIME) {
                result = new DateTimeColumn(HtmlEditor.DATE_TIME);
            } else if (desc == HtmlEditor.FEE_RATE) {
                result = new FeeRatesColumn();
            } else if (desc == HtmlEditor.REBATE_RATE) {
                result = new RebateRatesColumn();
            } else {
                StringUtils.logError("Unexpected column:" + desc.getId() + " " + desc);
                result = null;
            }
        } else if (desc == HtmlEditor.DATE_TIME) {
            result = new RebateRatesColumn();
        } else {
            StringUtils.logError("Unexpected column:" + desc.getId() + " " + desc);
            result = null;
        }
        return result;
    }

    /**
     * Static, so one array is shared by every column class in this package and by
     * SlbRatesColumnFactory. renderCell, createColumn and the factory branch on whether it is
     * null.
     */
    private static StringUtils[] sharedFlags;

    public static void setSharedFlags(StringUtils[] sharedFlags) {
        AbstractSlbRatesColumn.sharedFlags = sharedFlags;
    }

    public static StringUtils[] getSharedFlags() {
        return sharedFlags;
    }

    static {
        // This replaces the array only when one is already set. At class initialization the field
        // still holds its default null, so it stays null until setSharedFlags is called.
        if (getSharedFlags() != null) {
            AbstractSlbRatesColumn.setSharedFlags(new StringUtils[5]);
        }
    }
}
