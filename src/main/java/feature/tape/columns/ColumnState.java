/*
 * Static registry that maps column descriptions to the factories that build time-and-sales
 * columns, plus a helper that sets a TapeTable column tooltip chosen by column type. It also holds
 * the guard array that every class in this package reads at the start of its methods. A null guard
 * selects the full checks described throughout; a non-null guard, installed through setGuardState,
 * makes those methods skip most checks. The static initializer clears the guard and records DATE
 * as the default factory.
 */
package feature.tape.columns;

import com.ib.chart.timesales.Row;
import com.ib.chart.timesales.columns.ColumnContext;
import com.ib.chart.timesales.columns.ConditionColumn;
import com.ib.chart.timesales.columns.LastPriceColumn;
import com.ib.chart.timesales.columns.LastSizeColumn;

import feature.tape.ui.TapeTable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Page;
import jclient.page.PageLookup;

import cybezo.settings.ColumnDescription;
import cybezo.settings.IConfigurableColumn;

import jtable.basic.CellContext;
import jtable.basic.IColumn;

import jutils.StringUtils;

public class ColumnState {
    /**
     * A ConcurrentHashMap lets lookups in createColumn run alongside writes made through
     * getFactories. It rejects null keys, so a null description makes get throw.
     */
    private static Map<ColumnDescription, TapeColumnFactory.Factory> factoriesByDescription = new ConcurrentHashMap<>();
    private static final TapeColumnFactory.Factory DEFAULT_FACTORY;
    private static StringUtils[] guardState;

    static {
        ColumnState.setGuardState(null);
        DEFAULT_FACTORY = TapeColumnFactory.Factory.DATE;
    }

    private ColumnState() {
    }

    public static IConfigurableColumn<Row, CellContext<Row>> createColumn(ColumnDescription description, ColumnContext context) {
        StringUtils[] guard = ColumnState.getGuardState();
        IConfigurableColumn column = null;
        TapeColumnFactory.Factory factory = ColumnState.factoriesByDescription.get(description);
        TapeColumnFactory.Factory selected = factory;
        if (guard == null) {
            // With the guard null, a description that has no factory is logged with its id and
            // null is returned in place of a column, so callers must allow for a null result.
            if (StringUtils.isNull(selected)) {
                StringUtils.logError("Unexpected column:" + description.getId() + " " + description);
                return column;
            }
            selected = factory;
        }
        column = selected.build(context);
        return column;
    }

    /** The column of the description, built for the context; the same as createColumn. */
    public static IConfigurableColumn<Row, CellContext<Row>> create(ColumnDescription description, ColumnContext context) {
        return createColumn(description, context);
    }

    /**
     * Sets a column tooltip on the table only when the text is non-empty and the context is a
     * TapeTable. The column type then picks one of three fixed tooltips, tested in order: last
     * price, then last size, then condition. The passed text is only tested for emptiness and is
     * never shown itself; any other column type leaves the table unchanged. With a non-null guard,
     * only the emptiness test remains, and any non-empty text sets the condition tooltip.
     */
    public static void addTooltip(CellContext context, IColumn column, String tooltip) {
        StringUtils[] guard = ColumnState.getGuardState();
        boolean flag = StringUtils.isNotEmpty(tooltip);
        if (guard == null) {
            if (!flag) {
                return;
            }
            flag = context instanceof TapeTable;
        }
        if (guard == null) {
            if (!flag) {
                return;
            }
            flag = column instanceof LastPriceColumn;
        }
        if (guard == null) {
            if (flag) {
                ((TapeTable) context).setColumnTooltip(PageLookup.tooltipFor(Page.TooltipColumn.TIME_SALES_LAST_PRICE));
                if (guard == null) {
                    return;
                }
            }
            flag = column instanceof LastSizeColumn;
        }
        if (guard == null) {
            if (flag) {
                ((TapeTable) context).setColumnTooltip(PageLookup.tooltipFor(Page.TooltipColumn.TIME_SALES_LAST_SIZE));
                if (guard == null) {
                    return;
                }
            }
            flag = column instanceof ConditionColumn;
        }
        if (flag) {
            ((TapeTable) context).setColumnTooltip(PageLookup.tooltipFor(Page.TooltipColumn.CONDITION));
        }
    }

    /**
     * Returns the live registry rather than a copy, so entries put through it are what
     * createColumn looks up.
     */
    static Map getFactories() {
        return ColumnState.factoriesByDescription;
    }

    /**
     * Each method in this package reads the guard once on entry, so a new value affects later
     * calls, while a call already running keeps the value it read.
     */
    public static void setGuardState(StringUtils[] state) {
        ColumnState.guardState = state;
    }

    public static StringUtils[] getGuardState() {
        return ColumnState.guardState;
    }
}
