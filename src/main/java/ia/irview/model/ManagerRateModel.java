/*
 * Adapts an InterestRateManager to the chart's model interface by passing calls through.
 * Listeners, events and setting changes go to the manager's dispatch, the curve and content are
 * read from the manager, and the domain mode is read from and written to the settings, which act
 * on the manager's chart content.
 */
package ia.irview.model;

import com.ib.jolt.ref.interest.InterestRateValue;

import ia.termstruct.TermStructureDomainMode;

import javax.swing.DefaultComboBoxModel;

import veldaren.wintab.WintabEventListener;

/**
 * The chart's view of an interest rate manager: listeners and events go through the manager, the
 * settings live in its content.
 */
class ManagerRateModel implements InterestRateModel {
	private final InterestRateManager manager;
	private final ForwardRateSettings settings;
	private final DefaultComboBoxModel<TermStructureDomainMode> domainModes;

	ManagerRateModel(InterestRateManager manager) {
		this.manager = manager;
		this.settings = new ForwardRateSettings(manager);
		this.domainModes = new DefaultComboBoxModel<>(TermStructureDomainMode.values());
		this.domainModes.setSelectedItem(settings.getDomainMode());
	}

	@Override
	public void addListener(WintabEventListener listener) {
		manager.addListener(listener);
	}

	@Override
	public void removeListener(WintabEventListener listener) {
		manager.removeListener(listener);
	}

	@Override
	public ForwardRateSettings getSettings() {
		return settings;
	}

	@Override
	public DefaultComboBoxModel<TermStructureDomainMode> getDomainModeModel() {
		// The selection is taken from the settings on every call, so a mode changed in the content
		// by another route still shows in the combo.
		domainModes.setSelectedItem(settings.getDomainMode());
		return domainModes;
	}

	@Override
	public void setDomainMode(TermStructureDomainMode mode) {
		// The content is updated first and the combo follows, so listeners woken by the dispatched
		// mode read the new mode from either one.
		settings.setDomainMode(mode);
		domainModes.setSelectedItem(mode);
		manager.dispatch(mode);
	}

	@Override
	public boolean isManualMode() {
		// True when the manager reports its default key.
		return manager.isDefaultKey();
	}

	@Override
	public void fireChange(ModelChange change) {
		manager.dispatch(change);
	}

	@Override
	public ContentInterestRateView getContent() {
		return manager.getChartContent();
	}

	@Override
	public InterestRateValue getTermStructure() {
		return manager.getCurve();
	}

	@Override
	public void fireEvent(ModelEvent event) {
		manager.dispatch(event);
	}
}
