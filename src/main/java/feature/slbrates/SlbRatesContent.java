package feature.slbrates;

import jclient.Contract2;

import jfix.ConidExchangePair;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

import trader.configuration.data.QuoteElement;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/**
 * This content contains data required for creating another Tab with Fee Rate table
 */

public class SlbRatesContent extends AbstractContent {

    /**
     * Underlying name of the content; null if not set
     */
    private String m_under;


    /**
     * Returns the underlying name
     */
    @Override
    public String getUnderlying() {
        // Null until set, and null again after clear().
        return m_under;
    }

    /**
     * Conid and exchange of the content's contract
     */
    private ConidExchangePair m_conidExchangePair;

    /**
     * Get Conid/Exchange Pair
     */
    public ConidExchangePair getConidExchangePair() {
        return m_conidExchangePair;
    }

    @Override
    public void setUnderlying( String name) {
        m_under = name;
    }


    /**
     * Nothing to do on activation
     */
    @Override
    public void activate( int i, ActivatableContainer activatee) {
    }

    /**
     * Nothing to do for the tab
     */
    @Override
    public void attachTo( Tab tab) {
    }

    /**
     * Initialize empty state
     */
    @Override
    public void clear() {
        // After clearing, isUnbound() returns true.
        m_conidExchangePair = null;
        m_under = null;
    }

    /**
     * Indicates there is no contract with an exchange to show
     */
    @Override
    public boolean isUnbound() {
        // A conid alone is not enough; the content counts as bound only when its pair also has an
        // exchange.
        return m_conidExchangePair == null || m_conidExchangePair.getExchange() == null;
    }

    /**
     * Initialize content from a given contract
     */
    public void setFromDescriptor( Contract2 contract) {
        // The contract is dereferenced, so it must not be null. Its symbol becomes the underlying
        // name.
        m_conidExchangePair = new ConidExchangePair( contract);
        setUnderlying( contract.getSymbol());
    }

    /**
     * Initialize content from a given quote element
     */
    public void setFromQuoteElement( QuoteElement element) {
        // A new pair is built from the element's pair, and the element's underlying name replaces
        // the current one.
        m_conidExchangePair = new ConidExchangePair( element.getConidExchangePair());
        setUnderlying( element.getUnderlying());
    }

    @Override
    public String toString() {
        return "SlbRatesContent: m_conidExchangePair [" + m_conidExchangePair + "] "
            + super.toString();
    }
    
    /**
     * Return the copy settings of this content
     */
    @Override
    public ContentCopySettings getCopySettings() {
        // Copy behaviour follows the window manager's SLB rates windows.
        return ContentCopySettings.from( session().getWindowManager().getSlbRatesWindows());
    }
    
}
