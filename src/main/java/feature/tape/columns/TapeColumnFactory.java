/*
 * Maps each kind of tape column to its column description and builds a new column of that kind on
 * demand. When the Factory enum is first loaded, its static block registers every constant in
 * ColumnState's factory map, keyed by description. build calls the constant's create, then copies
 * the context's time zone and contract onto the new column. linkSides connects the separator
 * renderer of an NBBO column to that column's bid and ask sub-columns. DateColumn shows each row's
 * time in the user's time format, or a default pattern when none is set.
 */
package feature.tape.columns;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import com.ib.chart.timesales.Row;
import com.ib.chart.timesales.columns.ColoredColumn;
import com.ib.chart.timesales.columns.ColumnContext;
import com.ib.chart.timesales.columns.ConditionColumn;
import com.ib.chart.timesales.columns.LastPriceColumn;
import com.ib.chart.timesales.columns.LastSizeColumn;

import cybezo.settings.ColumnDescription;
import cybezo.settings.ColumnDescriptions;
import cybezo.settings.HtmlEditor;

import jclient.ClientContext;
import jclient.Contract2;

import jtable.basic.CellContext;

import talnozo.MarketRules;

/**
 * Builds the columns of the time and sales tape. Each factory is registered with ColumnState under
 * the description of the column it builds.
 */
public final class TapeColumnFactory {

    /**
     * Only a holder for the nested types; no instance is ever made.
     */
    private TapeColumnFactory() {
    }

    /** One kind of tape column. */
    public enum Factory {
        DATE(HtmlEditor.DATE_COLUMN) {
            @Override
            ColoredColumn create() {
                return new DateColumn();
            }
        },
        SYMBOL(HtmlEditor.SYMBOL_COLUMN) {
            @Override
            ColoredColumn create() {
                return new SymbolColumn();
            }
        },
        NBBO_PRICE(HtmlEditor.NBBO_PRICE_COLUMN) {
            @Override
            ColoredColumn create() {
                // NBBO columns must have their renderer linked to their sides before they are
                // returned.
                return linkSides(new NBBOPriceColumn());
            }
        },
        NBBO_SIZE(HtmlEditor.NBBO_SIZE_COLUMN) {
            @Override
            ColoredColumn create() {
                return linkSides(new NBBOSizeColumn());
            }
        },
        LAST_PRICE(ColumnDescriptions.PRICE) {
            @Override
            ColoredColumn create() {
                return new LastPriceColumn();
            }
        },
        LAST_SIZE(ColumnDescriptions.SIZE) {
            @Override
            ColoredColumn create() {
                return new LastSizeColumn();
            }
        },
        CONDITIONS(ColumnDescriptions.CONDITIONS) {
            @Override
            ColoredColumn create() {
                return new ConditionColumn();
            }
        },
        BID_PRICE(ColumnDescriptions.BID) {
            @Override
            ColoredColumn create() {
                // Each call makes a new builder, so each column is bound to its own builder.
                return new BidPriceColumnBuilder().create();
            }
        },
        ASK_PRICE(ColumnDescriptions.ASK) {
            @Override
            ColoredColumn create() {
                return new AskPriceColumnBuilder().create();
            }
        },
        EXCHANGE(ColumnDescriptions.EXCHANGE) {
            @Override
            ColoredColumn create() {
                return new ExchangeColumnBuilder().create();
            }
        };

        static {
            // Runs once, when Factory is initialized, so ColumnState finds no factories until this
            // enum has been loaded.
            for (Factory factory : values()) {
                ColumnState.getFactories().put(factory.description, factory);
            }
        }

        private final ColumnDescription description;

        Factory(ColumnDescription description) {
            this.description = description;
        }

        public ColumnDescription getDescription() {
            return description;
        }

        /**
         * Must return a new column on each call, because build changes the column it gets.
         */
        abstract ColoredColumn create();

        /** A new column of this kind, set to the context's time zone and contract. */
        public ColoredColumn build(ColumnContext context) {
            ColoredColumn column = create();
            // With a null context, the column keeps its own defaults.
            if (context != null) {
                // A null zone is skipped, so the column keeps its current zone instead of being
                // cleared.
                if (context.getTimeZone() != null) {
                    column.setTimeZone(context.getTimeZone());
                }
                Contract2 contract = context.getContract();
                if (contract != null) {
                    // The contract's market rules go along with it, so the column can read them as
                    // well.
                    column.setContract(contract, contract.getMarketRules());
                }
            }
            return column;
        }
    }

    /** Points the shared separator renderer's sides at the column's bid and ask. */
    private static NBBOPriceColumn linkSides(NBBOPriceColumn column) {
        // The renderer is linked to the whole column first, then its left side to the bid column
        // and its right side to the ask column.
        SeparatorRenderer renderer = column.getRenderer();
        renderer.setColumn(column);
        renderer.getLeftRenderer().currentColumn(column.getBidColumn());
        renderer.getRightRenderer().currentColumn(column.getAskColumn());
        return column;
    }

    /** The time of each row, in the table's zone and the user's time format. */
    static class DateColumn extends ColoredColumn {

        private static final String DEFAULT_PATTERN = "MMM-dd HH:mm:ss";

        private TimeZone m_timeZone = TimeZone.getDefault();

        private static String pattern() {
            ClientContext ctx = ClientContext.getInstance();
            // With no client context, no user settings or no time format, pattern is null, and the
            // default pattern is used.
            String pattern = ctx == null || ctx.getUserSettings() == null ? null : ctx.getUserSettings().getDisplaySettings().getTimeFormat();
            return pattern == null || pattern.isEmpty() ? DEFAULT_PATTERN : pattern;
        }

        /** The row's time as the cell shows it; empty for the quote row, which has none. */
        String format(Row row) {
            // Rows that Row.isSpecial marks, by their time and arrival time, show an empty cell.
            if (row == null || Row.isSpecial(row.getTime(), row.getArrivalTime())) {
                return "";
            }
            // pattern() is read on each call, so a changed user time format applies at once; a new
            // format per call also means no SimpleDateFormat, which is not thread-safe, is shared.
            SimpleDateFormat format = new SimpleDateFormat(pattern());
            // For example, time 0 in UTC with the default pattern gives "Jan-01 00:00:00".
            format.setTimeZone(m_timeZone);
            return format.format(new Date(row.getTime()));
        }

        @Override
        public void prepareRenderer(CellContext<Row> context, Row row, Component comp, boolean isSelected, boolean hasFocus) {
            super.prepareRenderer(context, row, comp, isSelected, hasFocus);
            // Only a JLabel gets the left alignment and the text; any other component keeps what
            // super set.
            if (comp instanceof JLabel) {
                ((JLabel) comp).setHorizontalAlignment(SwingConstants.LEFT);
                ((JLabel) comp).setText(format(row));
            }
        }

        @Override
        public void setTimeZone(TimeZone tz) {
            // Null resets the zone to the system default, so format never uses a null zone.
            m_timeZone = tz != null ? tz : TimeZone.getDefault();
        }

        /** Times read the same for every contract. */
        @Override
        public void setContract(Contract2 c, MarketRules mr) {
        }

        @Override
        public ColumnDescription getDescription() {
            return HtmlEditor.DATE_COLUMN;
        }

        @Override
        public int getDefaultWidth() {
            return 110;
        }
    }
}
