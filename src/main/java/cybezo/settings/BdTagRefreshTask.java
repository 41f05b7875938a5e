/*
 * Runnable that, when run, calls refresh on the settings dialog given at construction, passing the
 * value of Tags.BD_REFRESH.
 */
package cybezo.settings;

import feature.configure.SettingsDialog;

import trader.common.tag.Tags;

/* package */final class BdTagRefreshTask implements Runnable {
	final SettingsDialog td;
	BdTagRefreshTask(SettingsDialog tagdialog) {
		td = tagdialog;
	}

	@Override
	public void run() {
		td.refresh(Tags.BD_REFRESH.value());
	}

}
