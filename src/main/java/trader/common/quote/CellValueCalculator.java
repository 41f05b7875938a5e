package trader.common.quote;

import javax.swing.SwingUtilities;

/**
 * Takes the value changes of a quote panel's rows, which arrive on any thread, and has the panel's
 * refresher redraw them on the event thread.
 */
class CellValueCalculator
{
    final QuotePanel panel;

    CellValueCalculator(QuotePanel panel)
    {
        this.panel = panel;
    }

    /** Some values of the panel changed: the refresher runs on the event thread. */
    void valuesChanged()
    {
        SwingUtilities.invokeLater(new RefreshTask2(this));
    }
}
