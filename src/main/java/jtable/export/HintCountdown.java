/*
 * Countdown timer for the hint window that shows the seconds left, rounded up to whole seconds.
 */
package jtable.export;

import jutils.thread.CountdownTimer;

import trader.common.tag.Tags;

class HintCountdown extends CountdownTimer {

	final HintWindow window;

	HintCountdown( HintWindow window, int durationMSec,  int periodMSec,  Runnable runnable) {
		super( durationMSec, periodMSec, runnable);
		this.window = window;
	}

	@Override
	protected String formatRemaining( long elapsedMSec) {
		// Counts down from a fixed 5000 ms: after 4100 ms have elapsed 0.9 s remain, which shows
		// as 1 after rounding up.
		double remainingSec = (5000L - elapsedMSec) * 1.0 / 1000;
		
		int remainingSecInt = (int)Math.ceil( remainingSec);
		
		return Integer.toString( remainingSecInt) + " " + Tags.SECONDS;
	}

}
