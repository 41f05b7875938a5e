package com.ib.chart.common;

import com.ib.jolt.util.DontObfuscate;

import java.awt.event.MouseAdapter;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;

/**
 * Mouse adapter that also implements the JFreeChart chart mouse listener with empty handlers.
 */
@DontObfuscate
public abstract class ChartMouseAdapter extends MouseAdapter implements ChartMouseListener {

	private static int state = 0; // Shared state; set to 44 on class load while still zero.

	static {
		if (ChartMouseAdapter.getState() == 0) {
			ChartMouseAdapter.setState(44);
		}
	}

	/**
	 * Both chart handlers are empty, so subclasses override only the events they need.
	 */
	@Override
	public void chartMouseClicked(ChartMouseEvent event) {
	}

	@Override
    public void chartMouseMoved(ChartMouseEvent event) {
	}

	public static void setState(int state) {
		ChartMouseAdapter.state = state;
	}

	public static int getState() {
		return ChartMouseAdapter.state;
	}

	/**
	 * Returns 12 only while state is zero. The static block sets 44 on class load, so this takes
	 * an explicit setState(0).
	 */
	public static int getFallbackValue() {
		if (ChartMouseAdapter.getState() == 0) {
			return 12;
		}
		return 0;
	}
}
