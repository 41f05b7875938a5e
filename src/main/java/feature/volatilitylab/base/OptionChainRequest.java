/*
 * Fetches the option chain for an OptionChainKey through a secdef request and posts it as an
 * OptionSet. start builds a ContractRequest from the key and passes this object as the listener.
 * process moves the response onto ChartPresenter's runLater, then deliverChain either retries or
 * posts the result. When the key has no exchange, the first request is limited to SMART. If that
 * request finds nothing, one more request goes out with no exchange.
 */
package feature.volatilitylab.base;

import jclient.Contract2;
import jclient.ContractRequest;
import jclient.PortfolioTableListener;

import jfix.ColumnFilter;

import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

import jutils.StringUtils;

import trader.option.logic.OptionLogicUtil;

final class OptionChainRequest extends PendingRequest<OptionChainKey, OptionSet> implements PortfolioTableListener {
    /**
     * True only when the key has no exchange, and cleared before the retry. Because it is never
     * set again, the SMART fallback retries at most once.
     */
    private boolean smartOnly;

    OptionChainRequest(OptionChainKey request) {
        super(request);
        smartOnly = request.getExchange() == null;
    }

    @Override
    public void process(SecdefResponse resp) {
        ChartPresenter.getInstance().runLater(() -> handleResponse(resp));
    }

    private void handleResponse(SecdefResponse resp) {
        // A null response is handled the same way as an empty batch.
        OrderBatch conids = resp == null ? null : resp.getItems();
        deliverChain(conids);
    }

    private void deliverChain(OrderBatch conids) {
        // nothing found on SMART: ask once more without an exchange
        if ((conids == null || conids.isEmpty()) && (smartOnly)) {
            smartOnly = false;
            start();
            return;
        }
        StringUtils.debug("reponse option chain [%s, %s]  %s  %s smartonly= %s exchange=%s %s", new Object[] {
                          getRequest().getOption().getConid(), getRequest().getOption().getUnderlyingConid(),
                          getRequest().getOption().getSymbol(), getRequest().getExpiry(), smartOnly,
                          getRequest().getExchange(), (conids == null ? "null" : conids.size()) });
        // The chain is posted as is, even when conids is null or empty, for example when an
        // exchange was given or after the retry.
        postResult(new OptionSet(getRequest().getOption(), getRequest().getExpiry(),
                OptionChainKey.exchangeOf(getRequest()), OptionChainFactory.create(getRequest().getOption(), conids)));

    }

    @Override
    protected void start() {
        Contract2 option = getRequest().getOption();
        // Uses the option security type that OptionLogicUtil maps from the contract's type, and
        // falls back to OPT when there is none.
        ColumnFilter secTp = OptionLogicUtil.getOptionSecType(option.getSecType());

        if (secTp == null) {
            secTp = ColumnFilter.OPT;
        }
        // Requests by the underlying's conid, and uses the option's own conid when the underlying
        // conid is 0.
        int conId = getRequest().getOption().getUnderlyingConid() == 0 ? getRequest().getOption().getConid()
                                                                       : getRequest().getOption().getUnderlyingConid();
        ContractRequest secType = new ContractRequest();
        secType.setSymbol(option.getSymbol());
        secType.setSpecialFlag(false);

        // The exchange is the key's own when set, SMART on the first try without one, and left
        // unset on the retry.
        if ((getRequest().getExchange() != null) || (smartOnly)) {
            secType.setExchange((getRequest().getExchange() != null) ? getRequest().getExchange() : "SMART");
        }
        secType.setConId(conId);
        secType.setSecType(secTp);
        secType.setComboFlag(option.getComboFlag());
        secType.setExpiry(getRequest().getExpiry());

        StringUtils.debug("request option chain %s [%s, %s] %s %s smartonly= %s", new Object[] { secTp,
                          getRequest().getOption().getConid(), getRequest().getOption().getUnderlyingConid(),
                          getRequest().getOption().getSymbol(), getRequest().getExpiry(), smartOnly });

        ChartPresenter.getInstance().requestSecdef(secType, null, this);

    }

}
