package com.ib.indicators.billwilliams;

import com.ib.indicators.constructed.OverlayConstructedIndicator;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.OutputDescriptor.OutputType;

/**
 * Alligator overlay: three smoothed moving averages of the price (jaw, teeth and lips), each
 * shifted forward by its own number of bars as AlligatorSettings holds them.
 */
public class AlligatorIndicator extends OverlayConstructedIndicator<AlligatorSettings> {

    @Override
    public OutputDescriptor[] getOutputs() {
        // Index order matches AlligatorSettings: 0 jaw (13 bars), 1 teeth (8), 2 lips (5).
        return new OutputDescriptor[] {
                new OutputDescriptor("Jaw").setRenderOrder(1).setOutputType(OutputType.LINE),
                new OutputDescriptor("Teeth").setRenderOrder(2).setOutputType(OutputType.LINE),
                new OutputDescriptor("Lips").setRenderOrder(3).setOutputType(OutputType.LINE)
            };
    }

    @Override
    public String getAlgorithmClassName() {
        return AlligatorCalculator.class.getName();
    }

    @Override
    public String getEnglishName() {
        return "Alligator";
    }

    @Override
    public AlligatorSettings createSettings(ChartPeriod period) {
        return new AlligatorSettings(period);
    }
}
