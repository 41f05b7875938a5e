package trader.common;

import javax.swing.JPanel;

/**
 * A quote panel floating over a chart, showing the prices of the chart's contract.
 */
public class FloatingQuotePanel extends JPanel
{
}
