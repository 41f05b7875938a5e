/*
 * Picks the contract to query for one schedule request and then fetches its trading hours.
 * onContract queries the supplied contract, while onIndicativeContractNotRequired and onFailure
 * fall back to the original one. Every path goes through request, which starts a RequestBuilder
 * with this object as its callback. The schedule that arrives is logged and passed on unchanged,
 * even when null or empty, to the delegate: either the ScheduleRequester or a CollectingListener.
 */
package ralrolia.data;

import feature.combo.BaseRequestCallback;
import feature.combo.RequestBuilder;
import feature.combo.RequestCallback;
import feature.combo.TradingHours;
import feature.combo.eventDescriptionFieldKey;

import java.util.logging.Level;

import jclient.Contract2;

import cybezo.PercentLookupImpl;

import jutils.ChartLogWriter.DebugArea;
import jutils.LogUtils;

class IndicativeScheduleRequest extends BaseRequestCallback implements PercentLookupImpl
{
    private final boolean indicative;
    private final RequestCallback delegate;
    private final eventDescriptionFieldKey listener;

    /**
     * The contract actually queried, used in log messages. It is null until request runs and
     * differs from originalContract when a substitute was supplied.
     */
    private Contract2 contract;
    private final Contract2 originalContract;

    public IndicativeScheduleRequest(Contract2 con, boolean indicative,
            RequestCallback delegate, eventDescriptionFieldKey listener)
    {
        originalContract = con;
        this.indicative = indicative;
        this.delegate = delegate;
        this.listener = listener;
    }

    private void request(Contract2 indicativeC)
    {
        this.contract = indicativeC;

        LogUtils.log(DebugArea.LIQUID_HOURS, Level.FINER, this, "Request", contract);

        RequestBuilder builder = new RequestBuilder(this);
        builder.withListener(listener).withContract(contract).start();
    }

    @Override
    public void onSchedule(TradingHours result)
    {
        if (result == null || result.isEmpty())
        {
            LogUtils.log(DebugArea.LIQUID_HOURS, Level.WARNING, this, "No trading hours", contract);
        }
        else
        {
            LogUtils.log(DebugArea.LIQUID_HOURS, Level.FINER, this, "received schedule", contract, indicative);
        }
        delegate.onResult(result);
    }

    @Override
    public void onFailure(String msg)
    {
        LogUtils.log(DebugArea.LIQUID_HOURS, Level.WARNING, this, "Indicative data failed", msg, originalContract);
        // A failure falls back to the original contract instead of being reported, so the delegate
        // still receives a schedule callback.
        onIndicativeContractNotRequired();
    }

    @Override
    public void onIndicativeContractNotRequired()
    {
        request(originalContract);
    }

    @Override
    public void onContract(Contract2 contract)
    {
        request(contract);
    }
}
