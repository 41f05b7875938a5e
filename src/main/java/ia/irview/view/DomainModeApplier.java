package ia.irview.view;

import ia.irview.model.ForwardRateDialogModel;
import ia.termstruct.TermStructureDomainMode;

import java.util.function.Consumer;

/**
 * Applies the domain axis mode chosen in the settings panel to the model, which tells the chart.
 */
final class DomainModeApplier implements Consumer<TermStructureDomainMode> {
	final DomainSettingsPanel owner;
	final ForwardRateDialogModel model;

	DomainModeApplier(DomainSettingsPanel owner, ForwardRateDialogModel model) {
		this.owner = owner;
		this.model = model;
	}

	@Override
	public void accept(TermStructureDomainMode mode) {
		model.setDomainMode(mode);
	}
}
