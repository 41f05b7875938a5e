/*
 * Builds the chart session's indicator set once. The registry is created first and handed to the
 * plugin manager, and then the constructor registers thirty-one indicators into it. The manager
 * keeps a reference to that same registry and reads it on each call, so the studies and statuses
 * it reports reflect what is registered at that moment. Registration order matters: the registry
 * keeps descriptors in insertion order, and the manager derives its study columns from the groups
 * in that order.
 */
package jplugin;

import com.ib.indicators.billwilliams.AlligatorIndicator;
import com.ib.indicators.bollinger.BollingerBandWidthIndicator;
import com.ib.indicators.bollinger.BollingerBandsIndicator;
import com.ib.indicators.bollinger.PercentBIndicator;
import com.ib.indicators.bop.BalanceOfPowerIndicator;
import com.ib.indicators.cci.CommodityChannelIndexIndicator;
import com.ib.indicators.chaikinoscillator.ChaikinOscillatorIndicator;
import com.ib.indicators.deviation.gui.MovingStandardDeviationIndicator;
import com.ib.indicators.dpo.gui.DetrendedPriceOscillatorIndicator;
import com.ib.indicators.ema.ExponentialMovingAvgIndicator;
import com.ib.indicators.massindex.gui.MassIndexIndicator;
import com.ib.indicators.mcginley.McGinleyDynamicIndicator;
import com.ib.indicators.moneyflow.IntradayIntensityIndicator;
import com.ib.indicators.pivot.camarillapivot.CamarillaPivotPointsIndicator;
import com.ib.indicators.pivot.demarkpivot.DemarkPivotPointsIndicator;
import com.ib.indicators.pivot.fibonaccipivot.FibonacciPivotPointsIndicator;
import com.ib.indicators.pivot.floorpivot.FloorPivotPointsIndicator;
import com.ib.indicators.pvt.PriceVolumeTrendIndicator;
import com.ib.indicators.regression.LeastSquareIndicator;
import com.ib.indicators.regression.LeastSquareRSquaredIndicator;
import com.ib.indicators.regression.RaffChannelIndicator;
import com.ib.indicators.regression.StandardDeviationChannelIndicator;
import com.ib.indicators.smi.ErgodicOscillatorIndicator;
import com.ib.indicators.squeeze.TTMSqueezeIndicator;
import com.ib.indicators.stochastic.lanes.LanesStochasticsIndicator;
import com.ib.indicators.trix.TRIXIndicator;
import com.ib.indicators.tsi.TrueStrengthIndexIndicator;
import com.ib.indicators.vma.VolumeEMAIndicator;
import com.ib.indicators.vma.VolumeSimpleMovingAverageIndicator;
import com.ib.indicators.vma.VolumeWMAIndicator;
import com.ib.indicators.volume.VWAPStandardDevIndicator;

/**
 * The session's chart plugins: the indicator registry, filled with the chart's own indicators
 * when made, and the plugin manager that offers them as studies.
 */
public class ChartPlugins
{
    private final IndicatorRegistry indicatorRegistry = new IndicatorRegistry();
    /**
     * Takes the registry declared just above and stores the reference without copying, so
     * indicators registered later in the constructor are seen through it.
     */
    private final PluginManager pluginManager = new PluginManager(indicatorRegistry);

    public ChartPlugins()
    {
        // Runs after both field initializers, so the registry exists and the manager already
        // points at it; once the constructor returns, both getters hand out a filled registry.
        registerIndicators();
    }

    public IndicatorRegistry getIndicatorRegistry()
    {
        // The live registry shared with the plugin manager; registering another indicator through
        // it changes what the manager offers.
        return indicatorRegistry;
    }

    public PluginManager getPluginManager()
    {
        return pluginManager;
    }

    /** Registers the indicators the charts define. */
    private void registerIndicators()
    {
        // Each call files the descriptor by its id; a later indicator whose id is already present
        // replaces the earlier one but keeps its original slot in the insertion-ordered map.
        // Groups surface as study columns in first-seen order, so if this indicator and
        // BollingerBandsIndicator had different groups, this one's column would come first.
        indicatorRegistry.register(new ExponentialMovingAvgIndicator());
        indicatorRegistry.register(new McGinleyDynamicIndicator());
        indicatorRegistry.register(new AlligatorIndicator());
        indicatorRegistry.register(new BollingerBandsIndicator());
        indicatorRegistry.register(new BollingerBandWidthIndicator());
        indicatorRegistry.register(new PercentBIndicator());
        indicatorRegistry.register(new BalanceOfPowerIndicator());
        indicatorRegistry.register(new CommodityChannelIndexIndicator());
        indicatorRegistry.register(new ChaikinOscillatorIndicator());
        indicatorRegistry.register(new MovingStandardDeviationIndicator());
        indicatorRegistry.register(new DetrendedPriceOscillatorIndicator());
        indicatorRegistry.register(new MassIndexIndicator());
        indicatorRegistry.register(new IntradayIntensityIndicator());
        indicatorRegistry.register(new PriceVolumeTrendIndicator());
        indicatorRegistry.register(new LeastSquareIndicator());
        indicatorRegistry.register(new LeastSquareRSquaredIndicator());
        indicatorRegistry.register(new StandardDeviationChannelIndicator());
        indicatorRegistry.register(new RaffChannelIndicator());
        indicatorRegistry.register(new ErgodicOscillatorIndicator());
        indicatorRegistry.register(new TTMSqueezeIndicator());
        indicatorRegistry.register(new LanesStochasticsIndicator());
        indicatorRegistry.register(new TRIXIndicator());
        indicatorRegistry.register(new TrueStrengthIndexIndicator());
        indicatorRegistry.register(new VolumeSimpleMovingAverageIndicator());
        indicatorRegistry.register(new VolumeEMAIndicator());
        indicatorRegistry.register(new VolumeWMAIndicator());
        indicatorRegistry.register(new VWAPStandardDevIndicator());
        // The four pivot point indicators go last, so any group they bring that no earlier
        // indicator used becomes one of the last study columns.
        indicatorRegistry.register(new CamarillaPivotPointsIndicator());
        indicatorRegistry.register(new DemarkPivotPointsIndicator());
        indicatorRegistry.register(new FibonacciPivotPointsIndicator());
        indicatorRegistry.register(new FloorPivotPointsIndicator());
    }
}
