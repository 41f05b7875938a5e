package feature.volatilitylab.volatilityprofiletool;

import java.awt.Color;

import javax.swing.SwingUtilities;

import com.ib.jolt.util.log.LogWriter;

import feature.volatilitylab.base.ChartPresenter;

import jalrotor.models.Callback;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractRequest;
import jclient.ExchangeProtocol;

import jfix.ColumnFilter;
import jfix.ContractInfoSimple;

import trader.common.data.DataCallback;

/**
 * Loads what the volatility profile providers need from the session: the contract details of a
 * contract (the expiries of its options) and an option on it whose implied volatilities are read.
 * Answers reach the listeners on the event thread.
 */
public class VolatilityProfiler {

    /** Color of the historical volatility series. */
    public static final Color HV_COLOR = new Color(0x33, 0x99, 0xFF);

    /** Color of the implied volatility series. */
    public static final Color IV_COLOR = new Color(0xFF, 0x99, 0x33);

    private final ClientContext context;

    public VolatilityProfiler() {
        this(ClientContext.getInstance());
    }

    public VolatilityProfiler(ClientContext context) {
        this.context = context;
    }

    /** The session the requests go through. */
    public ClientContext getContext() {
        return context;
    }

    /**
     * Loads the contract with its details and hands the listener its contract info, listing the
     * options of a future as future options. Nothing is handed on when the contract is invalid or
     * cannot be loaded.
     */
    public void addDetailsListener(Contract2 contract, Callback<ContractInfoSimple> listener) {
        if (Contract2.isInvalid(contract)) {
            return;
        }
        context.getContractManager().requestContractInfo(contract.getConid(), null, 0, false,
                ExchangeProtocol.DEFAULT, true, new DataCallback() {
                    @Override
                    public void onData(Contract2 loaded) {
                        ColumnFilter type = loaded.isFuture() ? ColumnFilter.FUTURE_OPTIONS : ColumnFilter.OPTIONS;
                        ContractInfoSimple info = new ContractInfoSimple(loaded.getSymbol(), loaded.getConid(), type,
                                loaded.getDescription());
                        SwingUtilities.invokeLater(() -> listener.execute(info));
                    }

                    @Override
                    public void onError(String message) {
                        // no details: the provider keeps waiting and shows missing market data
                        LogWriter.Info(VolatilityProfiler.this, "contract details failed", contract, message);
                    }
                });
    }

    /**
     * Looks up an option on the contract, on the given underlying symbol when one is set, and hands
     * the listener the first option of the answer; Contract2.EMPTY when there is none.
     */
    public void addOptionListener(Contract2 contract, String underlying, Callback<Contract2> listener) {
        if (Contract2.isInvalid(contract)) {
            listener.execute(Contract2.EMPTY);
            return;
        }
        ContractRequest request = new ContractRequest();
        request.setSymbol(underlying == null || underlying.isEmpty() ? contract.getSymbol() : underlying);
        request.setSecType(contract.isFuture() ? ColumnFilter.FUTURE_OPTIONS : ColumnFilter.OPTIONS);
        request.setExchange(contract.getExchange());
        ChartPresenter.getInstance().requestSecdef(request, null, response -> {
            jsecdef.OrderBatch entries = response == null || response.isFailed() ? null : response.getEntries();
            Contract2 option = entries == null || entries.isEmpty() ? Contract2.EMPTY
                    : context.getContractFactory().create(entries.get(0));
            SwingUtilities.invokeLater(() -> listener.execute(option));
        });
    }
}
