/*
 * Callback for a spread scan: it stores the result on the scanner, then runs the completion task.
 */
package trader.quotedetails;

import jalrotor.models.Callback;

import jfix.ScanResult;

class ScanResultCallback implements Callback<ScanResult> {

		final SpreadScanner scanner;
		final Runnable onDone;

		ScanResultCallback(final SpreadScanner scanner, final Runnable onDone) {
			this.scanner = scanner;
			this.onDone = onDone;
		}

		@Override
		public void execute(final ScanResult result) {
			// Stored first, so onDone can already read the new result through getResult.
			SpreadScanner.setResult(scanner, result);
			onDone.run();
		}

	}
