package com.ib.chart;

import java.io.File;
import java.io.IOException;

/**
 * A task that saves settings under a file name. Running it asks before an existing file is
 * overwritten, saves, and then reports success or the error.
 */
abstract class NamedTask implements Runnable {

	private final String name;

	NamedTask(String name) {
		this.name = name;
	}

	/** The file name the task saves to. */
	public String getName() {
		return name;
	}

	/** Writes the settings. */
	public abstract void saveSettings() throws IOException;

	/** Called when saving failed, with the message of the failure. */
	public abstract void onError(String exceptionMsg);

	/** Whether an existing file may be overwritten. */
	public abstract boolean confirmOverwrite();

	/** Called after the settings were saved. */
	public abstract void onSuccess();

	@Override
	public void run() {
		if (name != null && new File(name).exists() && !confirmOverwrite()) {
			return;
		}
		try {
			saveSettings();
		} catch (IOException e) {
			onError(e.getMessage() != null ? e.getMessage() : e.toString());
			return;
		}
		onSuccess();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + name + "]";
	}
}
