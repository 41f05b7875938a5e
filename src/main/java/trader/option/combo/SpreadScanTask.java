/*
 * Event-thread task that applies a scanned spread to the combo when run.
 */
package trader.option.combo;

import feature.spreadscanner.ScannedSpread;

class SpreadScanTask implements Runnable {
    final ScannedSpread spread;
    final ComboContext combo;

    SpreadScanTask(ComboContext combo, ScannedSpread spread) {
	this.combo = combo;
	this.spread = spread;
    }

    @Override
    public void run() {
	combo.applySpread(spread);
    }
}
