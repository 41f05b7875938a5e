/*
 * Declares Bollinger Bands as an overlay indicator with two line outputs. Its inputs are a shown
 * indicator, labelled Moving_Average, plus the contract. BollingerBandsCalculator is its algorithm
 * and the standard-deviation panel supplies its defaults. The static buildLabel is also used by
 * band width and %B. It builds a chart title from a short name, the window size of the first
 * input, the multiplier and the price source.
 */
package com.ib.indicators.bollinger;

import com.ib.indicators.constructed.OverlayConstructedIndicator;
import com.ib.support.ib.BuiltInIndicatorProvider;
import com.ib.support.ib.BuiltInIndicators;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.InputDescriptor;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.OutputDescriptor.OutputType;
import com.ib.support.indicator.SeriesUtils;

import ji18n.Language;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils;

public class BollingerBandsIndicator extends OverlayConstructedIndicator<BollingerSettings>
implements BuiltInIndicatorProvider {
	private static final String defaultShortName = "BB";

    @Override
    public OutputDescriptor[] getOutputs() {
        // The two outputs match the two output series that BollingerBandsCalculator fills.
        return new OutputDescriptor[] { 
                new OutputDescriptor("")
                .setRenderOrder(1)
                .setOutputType(OutputType.LINE),
                new OutputDescriptor("")
                .setRenderOrder(2)
                .setOutputType(OutputType.LINE)
            };
    }

	@Override
	public BuiltInIndicators getBuiltInIndicator() {
		return BuiltInIndicators.BOLLINGER_BANDS;
	}

    @Override
    public String getLocalizedName() {
        return Language.get("Bollinger_Bands");
    }

	/**
	 * Needs period to have at least one input with a source, because the first input's window and
	 * display name are read unconditionally.
	 */
	public static String buildLabel(String shared, String shortName, ChartPeriod period) {
		String[] labels = BollingerSettings.getSharedNames();
		ChartPeriod base = period.getInputs()[0];

		String window = "" + SeriesUtils.windowSize(base);
		String priceLabel = base.getSource().getDisplayName();
		// A new BollingerSettings reads the calculation parameter stored in period.
		double stdDev = new BollingerSettings(period).getPeriod();

		StringBuilder builder = new StringBuilder();
		boolean isShared = CollectionUtils.isNotEmpty(shared);

		builder.append(shortName);
		builder.append("(");
		builder.append(window);
		builder.append(",");

		// The multiplier is added only when shared names are set, and a shared label puts a space
		// before it.
		if (labels != null) {
			if (isShared)
				builder.append(" ");

			builder.append(stdDev);
		}

		// For example, with short name BB, window 20 and multiplier 2.0, no shared label gives
		// "BB(20,2.0)", while shared label "A" gives "BB(20, 2.0 - " followed by the price label
		// and ") A".
		if (isShared) {
			builder.append(" - ");
			builder.append(priceLabel);
			builder.append(") ");
			builder.append(shared);

			if (labels == null) {
				StringUtils.setMarker(StringUtils.getMarker());
				builder.append(")");
			}
		} else {
			builder.append(")");
		}

		return builder.toString();
	}

    @Override
    public String getTitle(String label, ChartPeriod period) {
        // An empty label falls back to "BB" instead of getShortName.
        String shortName = CollectionUtils.isNotEmpty(label) ? getShortName() : defaultShortName;
        
        return buildLabel(label, shortName, period);
    }

    @Override
    public InputDescriptor[] getInputDescriptors() {
        return new InputDescriptor[] { InputDescriptor.SHOWN_INDICATOR, InputDescriptor.CONTRACT };
    }

    @Override
    public IndicatorDefaults createDefaults() {
        return new StandardDeviationParameterIndicator();
    }

    @Override
    public String getEnglishName() {
        return "Bollinger Bands";
    }

    @Override
    public String getAlgorithmClassName() {
        return BollingerBandsCalculator.class.getName();
    }

    @Override
    public String getInputLabel(int i) {
        // Input 0 is labelled and keyed as the moving average; later inputs use the superclass
        // label and key.
        return i == 0 ? Language.get("Moving_Average") : super.getInputLabel(i);
    }

    @Override
    public String getInputKey(int i) {
        return i == 0 ? "Moving_Average" : super.getInputKey(i);
    }

    @Override
    public BollingerSettings createSettings(ChartPeriod period) {
        BollingerSettings settings = new BollingerSettings(period);

        return settings;
    }
}
