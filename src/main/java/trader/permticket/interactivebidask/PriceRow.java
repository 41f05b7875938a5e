package trader.permticket.interactivebidask;

import javax.swing.JLabel;

/**
 * The components shown for one quote of the interactive bid/ask strip: its title label, the LED
 * panel holding it and the outline around the column.
 */
record PriceRow(InteractiveBidAskPanel owner, QuoteRow quote, JLabel titleLabel, LedIndicatorPanel ledPanel, RowBorder border) {
}
