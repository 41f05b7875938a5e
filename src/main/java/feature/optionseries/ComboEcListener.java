package feature.optionseries;

import jclient.Contract2;

import trader.common.data.DataCallback;

/**
 * Data callback that passes the requested combo contract to the highlighter, or the empty contract on failure.
 */
class ComboEcListener implements DataCallback {
    final OptionChainViewSupport highlighter;

    ComboEcListener(OptionChainViewSupport highlighter) {
        this.highlighter = highlighter;
    }

    @Override
    public void onData(Contract2 contract) {
        // The contract is passed on as received, without a null or empty check.
        OptionChainViewSupport.setComboContract(this.highlighter, contract);
    }

    @Override
    public void onError(String error) {
        // On failure EMPTY replaces any earlier combo contract, so the old one is not kept. A
        // warning is then logged.
        OptionChainViewSupport.setComboContract(this.highlighter, Contract2.EMPTY);
        OptionChainViewSupport.getLogger().warn("OptionSeriesHighLighter: request combo ec failed");
    }
}
