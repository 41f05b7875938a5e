/*
 * Renders each SLB rates row's timestamp as formatted date-time text in a centered label. It does
 * not extend AbstractSlbRatesColumn, so it repeats the same defaults itself. Header and id come
 * from the description given at construction, every colour, time-zone and contract-rule setter is
 * ignored, the column applies to every row, and no corpEventsKey affects it.
 */
package feature.slbrates.columns;

import feature.slbrates.SlbRatesRow;

import solleza.settings.corpEventsKey;

import java.awt.Color;
import java.awt.Component;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JLabel;

import jclient.Contract2;

import jcolumn.ModelIndexColumn;

import cybezo.settings.ColumnDescription;
import cybezo.settings.IConfigurableColumn;

import ji18n.Language;

import talnozo.MarketRules;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;
import jtable.basic.MarketRulesColumn;
import jtable.jtsrow.TableRow;

import jutils.StringUtils;
import jutils.SymbolUtils;

/**
 * Date/Time column
 */
public class DateTimeColumn
        extends NonEditableColumn<SlbRatesRow, CellContext<SlbRatesRow>>
        implements IConfigurableColumn<SlbRatesRow, CellContext<SlbRatesRow>>,
            MarketRulesColumn, ModelIndexColumn {

    private final Date m_date = new Date();
    private final ColumnDescription m_description;

    /**
     * Treats data.getTime() as epoch milliseconds and wraps it in a new Date for
     * SymbolUtils.formatDateTime. The component must be a JLabel. The shared flags read here
     * belong to AbstractSlbRatesColumn, not to the navigation model.
     */
    @Override
    public void renderCell(CellContext<SlbRatesRow> context, SlbRatesRow data,
            Component component, boolean isSelected, boolean hasFocus) {
        final StringUtils[] preItems = AbstractSlbRatesColumn.getSharedFlags();
        final JLabel label = (JLabel) component;
        m_date.setTime(data.getTime());

        final Date dateTime = new Date(data.getTime());
        final String dateTimeString = SymbolUtils.formatDateTime(dateTime);
        label.setText(dateTimeString);
        label.setHorizontalAlignment(JLabel.CENTER);
        if (preItems != null) {
            StringUtils.setFlag(StringUtils.checkFlag());
        }
    }

    /**
     * The description is whatever the caller passes; createColumn passes HtmlEditor.DATE_TIME, and
     * the header text and column id are then taken from it.
     */
    public DateTimeColumn(ColumnDescription description) {
        m_description = description;
    }

    /**
     * Fixed kind code 53; RebateRatesColumn uses 55.
     */
    public int getColumnType() {
        return 53;
    }

    @Override
    public ColumnDescription getDescription() {
        return m_description;
    }

    @Override
    public String getHeaderText() {
        return Language.get(getDescription().getNameKey());
    }

    @Override
    public int getColumnId() {
        return m_description.getId();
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
}
