package com.ib.chart.timesales;

import cybezo.tickbytick.TickByTickData;

import feature.timesales.TimeSalesRow;

import solleza.xml.DataPoint;
import solleza.xml.Tick;

import jutils.Quantity;

/**
 * How a record of the time and sales stream is written into a table row. Records carrying values
 * are tick-by-tick data (all sides), time and sales trades, and ticks and data points (one price
 * and size); other records only place a row at their time.
 */
public enum Converter implements PercentLookupImpl {
    /** A trade: the last price and size */
    TRADE {
        @Override
        public boolean accepts(Row row) {
            return !hasTrade(row);
        }

        @Override
        void applyValues(Row row, Object record) {
            if (record instanceof TickByTickData) {
                TickByTickData data = (TickByTickData) record;
                row.setLast(data.getLastPrice(), sizeOf(data.getLastSize()));
                row.setExchange(data.getExchange());
            }
            else if (isTick(record)) {
                row.setLast(priceOf(record), tickSizeOf(record));
            }
        }
    },
    /** A bid: the bid price and size */
    BID {
        @Override
        public boolean accepts(Row row) {
            return !row.isBidUpdated();
        }

        @Override
        void applyValues(Row row, Object record) {
            if (record instanceof TickByTickData) {
                TickByTickData data = (TickByTickData) record;
                row.setBid(data.getBidPrice(), sizeOf(data.getBidSize()));
            }
            else if (isTick(record)) {
                row.setBid(priceOf(record), tickSizeOf(record));
            }
        }
    },
    /** An ask: the ask price and size */
    ASK {
        @Override
        public boolean accepts(Row row) {
            return !row.isAskUpdated();
        }

        @Override
        void applyValues(Row row, Object record) {
            if (record instanceof TickByTickData) {
                TickByTickData data = (TickByTickData) record;
                row.setAsk(data.getAskPrice(), sizeOf(data.getAskSize()));
            }
            else if (isTick(record)) {
                row.setAsk(priceOf(record), tickSizeOf(record));
            }
        }
    },
    /** A quote: both sides */
    QUOTE {
        @Override
        public boolean accepts(Row row) {
            return !row.isBidUpdated() && !row.isAskUpdated();
        }

        @Override
        void applyValues(Row row, Object record) {
            if (record instanceof TickByTickData) {
                TickByTickData data = (TickByTickData) record;
                row.setBid(data.getBidPrice(), sizeOf(data.getBidSize()));
                row.setAsk(data.getAskPrice(), sizeOf(data.getAskSize()));
            }
        }
    },
    /** A time and sales trade, or a status record of the stream */
    TIME_SALES {
        @Override
        public boolean accepts(Row row) {
            return !hasTrade(row);
        }

        @Override
        void applyValues(Row row, Object record) {
            if (record instanceof TimeSalesRow) {
                TimeSalesRow trade = (TimeSalesRow) record;
                row.setLast(trade.getPrice(), sizeOf(trade.getSize()));
                row.setExchange(trade.getSource());
            }
        }
    };

    /** Unset value of a row */
    private static final double UNSET = Double.MAX_VALUE;

    /** Writes the record's values into the row. */
    abstract void applyValues(Row row, Object record);

    /**
     * Writes the record into the row. A status record marks its row; a gap record shows the
     * model's status text, telling on which side the realtime rows are.
     */
    void apply(TimeSalesModel model, Row row, Object record) {
        if (record instanceof ContractStatusColumn) {
            ContractStatusColumn status = (ContractStatusColumn) record;
            row.setMarked(true);
            if (status.isGap()) {
                row.setConditions(model.getStatusText());
            }
            return;
        }
        applyValues(row, record);
    }

    /** Whether the record is a tick of one price and size. */
    private static boolean isTick(Object record) {
        return record instanceof Tick || record instanceof DataPoint;
    }

    private static double priceOf(Object record) {
        return record instanceof Tick ? ((Tick) record).getPrice() : ((DataPoint) record).getPrice();
    }

    private static double tickSizeOf(Object record) {
        return record instanceof Tick ? ((Tick) record).getSize() : sizeOf(((DataPoint) record).getSize());
    }

    private static boolean hasTrade(Row row) {
        return row.getLastPrice() != UNSET;
    }

    private static double sizeOf(Quantity size) {
        return size != null && size.isValid() ? size.getAmount() : UNSET;
    }
}
