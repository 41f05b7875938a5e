package com.ib.chart.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Provides smart re-painting for rotating dots.
 */
class LoadingAnimator implements ActionListener {

	private static final int MIN_DELAY = 5;
	final LoadingWidget widget;

	private Timer timer;
	private long delay;
	private long lastEventTime;

	LoadingAnimator(LoadingWidget widget) {
		this.widget = widget;
	}

	/**
	 * lastEventTime reset to 0 makes the first event after a restart skip drift correction.
	 */
	private void startWithDelay(int newDelay) {
		this.delay = newDelay;
		this.lastEventTime = 0;
		if (timer == null) {
			timer = new Timer(newDelay, this);
		} else {
			timer.setDelay(newDelay);
		}

		// With useTimer false the timer repeats at the fixed delay and actionPerformed skips drift
		// correction.
		if (LoadingWidget.useTimer) {
			// One-shot timer; actionPerformed restarts it after each event.
			timer.setRepeats(false);
			timer.setCoalesce(false);
		}

		timer.start();
	}

	private void stopTimer() {
		timer.stop();
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		if (LoadingWidget.useTimer) {
			long actionTime = System.currentTimeMillis();
			if (lastEventTime > 0) {
				// Next delay = previous delay - time elapsed since the last event + repaint interval,
				// so that frames keep a fixed absolute cadence.
				long eventDiff = actionTime - lastEventTime;
				long actionDiff = delay - eventDiff;
				// Example: delay 25, 30 ms since the last event, interval 25 gives 25-30+25 = 20.
				// Results below 5 are raised to 5.
				int newDelay = (int) ( actionDiff + widget.repaintInterval);
				if (newDelay < MIN_DELAY) {
					newDelay = MIN_DELAY;
				}
				// With repeats off, start() waits for the initial delay.
				timer.setInitialDelay(newDelay);
				delay = newDelay;
			}
			// Needed every event, because repeats are off.
			timer.start();
			lastEventTime = actionTime;
		}

		widget.incrementAnimationIndex();
	}

	static void startAnimation(LoadingAnimator animator, int delay) {
		animator.startWithDelay(delay);
	}

	static void stopAnimation(LoadingAnimator animator) {
		animator.stopTimer();
	}
}
