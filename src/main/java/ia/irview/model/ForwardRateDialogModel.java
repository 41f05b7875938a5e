package ia.irview.model;

import ia.termstruct.TermStructureDomainMode;

import javax.swing.DefaultComboBoxModel;

import veldaren.wintab.WintabEventListener;

/**
 * What the settings and header panels of the forward rate view work on: its listeners, its display
 * settings, the domain mode choice and whether the curve is entered by hand.
 */
public interface ForwardRateDialogModel {

	void addListener(WintabEventListener listener);

	void removeListener(WintabEventListener listener);

	ForwardRateSettings getSettings();

	/** The domain axis modes, with the current one selected. */
	DefaultComboBoxModel<TermStructureDomainMode> getDomainModeModel();

	/** Shows the domain axis in the mode and tells the listeners. */
	void setDomainMode(TermStructureDomainMode mode);

	/** Whether the curve shown is the manually entered one. */
	boolean isManualMode();

	/** Tells the listeners that a setting changed. */
	void fireChange(ModelChange change);
}
