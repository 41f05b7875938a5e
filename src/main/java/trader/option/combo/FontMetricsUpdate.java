/*
 * Updates the table model's layout from the metrics of the given font when run, as a task that can
 * be scheduled.
 */
package trader.option.combo;

import java.awt.Font;

class FontMetricsUpdate implements Runnable {
    final Font font;
    final OptionLegTable table;

    FontMetricsUpdate(final OptionLegTable table, final Font font) {
        this.table = table;
        this.font = font;
    }

    @Override
    public void run() {
        ComboContext.layoutOf(this.table.optionModel).update(this.table.optionModel, this.table.getFontMetrics(this.font));
    }
}
