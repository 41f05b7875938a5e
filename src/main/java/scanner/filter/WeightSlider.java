package scanner.filter;

import jutils.StringUtils;

import veldaren.Slider;

/**
 * Slider of a weight filter: 0 to 100, starting at the configured default. A restricted minimum,
 * when set, keeps the slider from going below it.
 */
@SuppressWarnings("serial")
class WeightSlider extends Slider {

	private static final int MAX = 100;

	final WeightSliderConfiguration config;

	WeightSlider(WeightSliderConfiguration config) {
		super(0, MAX, clamp(config.getDefaultValue(), config));
		this.config = config;
		setMajorTickSpacing(MAX / 4);
		setPaintTicks(true);
		setOpaque(false);
		if (StringUtils.isNotEmpty(config.getHelpHint())) {
			setToolTipText(config.getHelpHint());
		}
	}

	@Override
	public void setValue(int value) {
		super.setValue(clamp(value, config));
	}

	private static int clamp(int value, WeightSliderConfiguration config) {
		int min = config == null ? WeightSliderConfiguration.NO_MIN_VALUE : config.getMinRestrictedValue();
		int result = Math.max(0, Math.min(MAX, value));
		return min != WeightSliderConfiguration.NO_MIN_VALUE ? Math.max(min, result) : result;
	}
}
