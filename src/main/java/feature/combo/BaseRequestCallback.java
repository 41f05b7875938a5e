package feature.combo;

import java.util.logging.Level;

import jclient.Contract2;

import jutils.ChartLogWriter.DebugArea;
import jutils.LogUtils;

/**
 * Callback of a trading hours request that wants the answer as one schedule: whatever way the
 * request ends, onSchedule is told once, with the hours or with null when there are none.
 * Indicative contract lookups made before the request report through onContract and onFailure.
 */
public abstract class BaseRequestCallback implements RequestCallback
{
    /** The trading hours of the request; null or empty when there are none. */
    public abstract void onSchedule(TradingHours result);

    @Override
    public void onResult(TradingHours hours)
    {
        onSchedule(hours);
    }

    @Override
    public void onUnavailable()
    {
        onSchedule(null);
    }

    @Override
    public void onFailure()
    {
        onFailure("trading hours request failed");
    }

    @Override
    public void onError()
    {
        onFailure("trading hours request ended with an error");
    }

    @Override
    public void onCancel()
    {
        onSchedule(null);
    }

    /** The request or the lookup before it failed: no hours come. */
    public void onFailure(String msg)
    {
        LogUtils.log(DebugArea.LIQUID_HOURS, Level.WARNING, this, "Failed", msg);
        onSchedule(null);
    }

    /** The indicative lookup found a contract to ask the hours of instead. */
    public void onContract(Contract2 contract)
    {
        LogUtils.log(DebugArea.LIQUID_HOURS, Level.FINER, this, "Indicative contract", contract);
    }

    /** The indicative lookup found that the original contract is to be asked. */
    public void onIndicativeContractNotRequired()
    {
        LogUtils.log(DebugArea.LIQUID_HOURS, Level.FINER, this, "No indicative contract needed");
    }

    public void onIndicativeContract(Contract2 contract)
    {
        onContract(contract);
    }

    public void onIndicativeContractFailed(String action)
    {
        onFailure(action);
    }
}
