/*
 * Opens the global configuration dialog for a quantity column whose layout is an orders blotter,
 * passing a listener map whose single "globalConfig" entry opens the click-trader configuration. A
 * shared running flag flips on each call that qualifies and decides whether the dialog is shown; a
 * shift press or another layout leaves the flag untouched.
 */
package jcolumn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import feature.blotter.LayoutType;
import norveza.ClickTraderConfig;
import veldaren.WindowConfigurer;
import trader.common.tag.Tags;

class GlobalConfigToggler {
	static void applyGlobalConfigTo(GlobalConfigToggler toggler, boolean shift){
		toggler.applyGlobalConfig(shift);
	}
	
	final QuantityColumn column;

	private final Map<String, ActionListener> listeners;
	private final AtomicBoolean running;
	
	private GlobalConfigToggler(QuantityColumn column) {
		
		this.column = column;
		this.listeners = new HashMap<>();
		this.running = new AtomicBoolean();
		this.listeners.put("globalConfig", GlobalConfigToggler::handleGlobalConfig);
		
	}
	
	private void applyGlobalConfig(boolean shift){
		if (!shift &&
				(column.getLayout().getKind() ==
				LayoutType.BLOTTER_ORDERS)) {
			// Traced from false: the first qualifying call fails the compareAndSet and sets the
			// flag true with no dialog, and the next call swaps it back to false and shows the
			// dialog, so the dialog opens on every second qualifying call.
			boolean wasRunning = this.running.get();
			if (this.running.compareAndSet(true, !wasRunning)){
				WindowConfigurer.showDialog(
						Column.getContext().getMainFrame(),
						Tags.GLOBAL_CONFIG_TITLE.getText(), this.listeners);
				return;
			}
			this.running.set(!wasRunning);
		}
	}
	
	private static void handleGlobalConfig(ActionEvent event){
		ClickTraderConfig.open();
	}
}
