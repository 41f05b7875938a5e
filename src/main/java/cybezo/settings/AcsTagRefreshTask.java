/*
 * Runnable that, when run, calls refresh on the settings dialog given at construction, passing the
 * value of Tags.ACS_REFRESH.
 */
package cybezo.settings;

import feature.configure.SettingsDialog;

import trader.common.tag.Tags;

/* package */final class AcsTagRefreshTask implements Runnable {
	final SettingsDialog td;
	AcsTagRefreshTask(SettingsDialog tagdialog) {
		td = tagdialog;
	}

	@Override
	public void run() {
		td.refresh(Tags.ACS_REFRESH.value());
	}

}
