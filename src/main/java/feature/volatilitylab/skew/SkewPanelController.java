package feature.volatilitylab.skew;

import feature.volatilitylab.base.SkewChartDefaults;
import feature.volatilitylab.base.VolatilityLabTab;
import feature.volatilitylab.ui.SkewView;

class SkewPanelController extends VolatilityLabTab<OptionSkewPresenter, OptionSkewContent> {
	public SkewPanelController(OptionSkewContent content) {
		super(content);
		SkewChartDefaults defaults = getConfig().getSkewChartDefaults().get(content.getMode());
		// The configured default is applied only when no chart type is set, so an existing choice
		// is kept.
		if (content.getCurrentChartType() == null) content.setChartType(content.getMode(), defaults.getChartType());
	}

	@Override protected OptionSkewPresenter createModel() {
		return new OptionSkewPresenter(this);
	}

	public SkewView getDisplay() {
		return getModel().getView();
	}
}
