/*
 * Shows a row's time value as right-aligned text, with an HTML table of details as its tooltip. A
 * composite contract's value comes from the services' time value model and is formatted with
 * PriceDisplay.DEFAULT. Other rows that have market data read the TIME_VALUE display value from
 * the market contract's record. An exercise summary row shows the summary tag text instead.
 * Delayed data raises no notification, and cells may use the delayed or frozen background.
 */
package jcolumn;

import optionmodel.PriceDisplay;
import feature.optionexercise.data.ExerciseRow;

import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.TopView;
import jclient.TableRow;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellDelayDataNotifyRule;

import jutils.Diagnostics;

import trader.common.tag.Tags;

public class TimeValueColumn
	extends TickerColumn
	implements ColumnSelectable {

    @Override
    public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object row) {
        return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
    }

    @Override
    public IColumn.CellColoringRule getCellColoringRule(Object row) {
        return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    /** How long the market data of a row is kept: what the row (or its provider) asks for. */
    protected KeepAlivePreference keepAlivePreference(Object row) {
        return KeepAlivePreference.resolve(row);
    }

    /** A row of one contract, as opposed to group, account and summary rows. */
    protected static boolean isContractRow(jclient.OrderRow row) {
        return row != null && row.isContractRow();
    }

    public TimeValueColumn() {
        // Both constructors fix the ColumnSpec, and initialize always registers key 905, whatever
        // key it is given.
        super(905, 1405, ColumnSpec.TIME_VALUE);
        setAlignment(SwingConstants.RIGHT);
    }

    protected TimeValueColumn(int columnKey, int width) {
        super(columnKey, width, ColumnSpec.TIME_VALUE);
        setAlignment(SwingConstants.RIGHT);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int columnKey) {
        super.initialize(context, layout, 905);
        setHeaderText(Tags.TIME_VALUE.getText());
        setIdentifier(Language.getString("Time_value_tip"));
    }

    /**
     * Outside debug mode: a row without a contract gives null, an exercise summary gives the
     * summary text, and a composite contract gives the model's value. A row that is not a
     * market-data row, or that has no data for its top view, gives null. Any other row gives the
     * record's display value.
     */
    @Override
    public Object extractValue(TableRow row) {
        String result = null;
    	boolean isDebugMode = Column.isDebugMode();
        boolean exerciseRow = Contract2.isNull(row.getContract());
        if (!isDebugMode) {
            if (exerciseRow) {
                return result;
            }
            // After the null-contract check, the flag is reused to mean "is an ExerciseRow", so
            // the cast below only runs on such rows.
            exerciseRow = row instanceof ExerciseRow;
        }
        if (exerciseRow) {
            ExerciseRow exRow = (ExerciseRow) row;
            if (!isDebugMode && exRow.isSummary()) {
			  return Tags.EXERCISE_SUMMARY.getText();
            }
        }
        TopView view = row.getTopView();
        boolean available = row.getContract().isComposite();
        if (!isDebugMode) {
            if (available) {
                double timeValue = getContext().getServices().timeValueModel().timeValue(row.getContract(), view, Integer.MAX_VALUE, PriceDisplay.DEFAULT);
                return PriceDisplay.DEFAULT.format(row.getContract(), timeValue, Integer.MAX_VALUE);
            }
            if (!isMarketDataRow(row)) {
                return result;
            }
            available = ((ChildOrder) row).hasData(view);
        }
        if (!available) {
			return result;
		}
        // The record is read from the market contract, which can differ from the row's own
        // contract.
        MarketDataRecord record = row.getMarketContract().getMarketData().getRecord();
        KeepAlivePreference preference = getKeepAlivePreference((Object) row);
        result = record.getDisplayValue(MarketDataUnit.TIME_VALUE, preference);
        return result;
    }

    /** Rows that carry market data of their own: order and position lines with a contract. */
    protected static boolean isMarketDataRow(TableRow row) {
        return row instanceof ChildOrder && !Contract2.isNull(row.getContract());
    }

    @Override
    public String getToolTipText(CellContext context, Object row, MouseEvent e) {
        // In release mode the tooltip is null unless the row is a market-data row with data for
        // its top view, is not an exercise summary, has a market contract, and its TIME_VALUE
        // details come back as an Object array.
        boolean isReleaseMode = Column.isReleaseMode();
        Diagnostics.INSTANCE.check();
        TableRow tableRow = (TableRow) row;
        boolean exerciseRow = isMarketDataRow(tableRow);
        if (isReleaseMode) {
            if (!exerciseRow) {
                return null;
            }
            if (!((ChildOrder) tableRow).hasData(tableRow.getTopView())) {
                return null;
            }
            exerciseRow = tableRow instanceof ExerciseRow;
        }
        if (exerciseRow) {
            ExerciseRow exRow = (ExerciseRow) tableRow;
            if (isReleaseMode && exRow.isSummary()) {
                return null;
            }
        }
        Contract2 contract = tableRow.getMarketContract();
        Object o = contract;
        if (isReleaseMode) {
            if (Contract2.isNull(contract)) {
                return null;
            }
            o = contract.getMarketData().getRecord().getDetails(
                    MarketDataUnit.TIME_VALUE, getKeepAlivePreference((Object) tableRow));
            if (!(o instanceof Object[])) {
                return null;
            }
        }
        // The format holds one header row and three data rows of four cells each, 16 placeholders
        // in all. An array with fewer values makes String.format throw
        // MissingFormatArgumentException, and any extra values are ignored.
        Object[] arr = (Object[]) o;
        String headRow = "<tr align=\"right\"> <th>%s</th> <th>%s</th> <th>%s</th> <th>%s</th> </tr>";
        String dataRow = "<tr align=\"right\"> <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td> </tr>";
        return String
	        .format(
		    "<html><table>"
			    + headRow
			    + dataRow
			    + dataRow
			    + dataRow
			    + "</table></html>",
		    arr);
    }
}
