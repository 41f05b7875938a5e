package altatec.chart;

import veldaren.wintab.WintabEventBase;

/**
 * An imported fit was removed from the chart's fits; carries the fit's name.
 */
public final class RemovedImportedFitEvent extends WintabEventBase {

	private final String name;

	public RemovedImportedFitEvent(String name) {
		this.name = name;
	}

	/** The name the fit was kept under. */
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "REMOVED_IMPORTED_FIT " + name; //$NON-NLS-1$
	}
}
