package belvalio;

import lannovio.IRestrictedWindow;

import jfix.ConidExchangePair;

import trader.common.ContentType;

public abstract class RestrictedWindowContent extends PortfolioViewSettingsContent {

    @Deprecated
    private boolean m_isDeepAllowed = true;
    /** The content shows no particular contract, so any pair it stores is ignored. */
    private boolean m_pairIndependent;

    public boolean isPairIndependent() {
        return m_pairIndependent;
    }

    public void setPairIndependent(boolean pairIndependent) {
        m_pairIndependent = pairIndependent;
    }

    /**
     * Checks whether current content has valid ConidExchangePair or not.
     * @return true, when it has valid ConidExchangePair saved, false otherwise.
     */
    public boolean hasValidPair() {
        // Pair-independent content never reports a valid pair, even if a pair is stored.
        if (isPairIndependent()) {
            return false;
        }
        ConidExchangePair pair = getConidExchangePair();
        if (pair == null) {
            return false;
        }
        return pair.isValid();
    }

    /**
     * Provides the ConidExchangePair for the current window content.
     * @return the pair of CONID && Exchange or <code>null</code>, when window was not yet associated with one.
     */
    public abstract ConidExchangePair getConidExchangePair();

    protected abstract ContentType getContentType();

    abstract protected IRestrictedWindow.Type getWindowType();

    @Override
    public abstract boolean isCopyEnabled();

    @Override
    public ContentCopySettings getContentCopySettings() {
        // The content type and copy flag both come from the subclass, so copy settings follow what
        // that window reports.
        return ContentCopySettings.create(getContentType(), isCopyEnabled());
    }
}
