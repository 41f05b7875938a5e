package feature.slbrates;

import jclient.Contract2;

import jfix.ConidExchangePair;

import belvalio.ContentCopySettings;

import veldaren.wintab.ContractTablet;
import veldaren.wintab.WintabECContextContent;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;

import twslaunch.jutils.CollectionUtils;

/**
 * Converter between WintabECContextContent and SlbRatesContent and their quote sources
 */
public class SlbRatesContentConverter
    extends WintabECContextContent {
    private final SlbRatesContent m_content;

    /**
     * Converter to/from classes
     * 
     * @param slbratescontent
     */
    public SlbRatesContentConverter( SlbRatesContent slbratescontent) {
        super();
        m_content = slbratescontent;
        
        ArQuoteElements contract = new ArQuoteElements();
        // Unbound content leaves the converter without a contract. For bound content with conid
        // 12345 and no underlying name, the element is named "12345".
        if( !m_content.isUnbound()) {
            ConidExchangePair contractPair = m_content.getConidExchangePair();
            QuoteElement element = new QuoteElement( 
                    CollectionUtils.isEmpty( m_content.getUnderlying())
                        ? String.valueOf(contractPair.getConid()) : m_content.getUnderlying(), // the conid stands in when no underlying name is set
                    contractPair.getExchange(),
                    contractPair.getConid(),
                    null);
            contract.add( element);
            setContract( contract);
        }
    }
    
    /**
     * Nothing to do on activation
     */
    @Override
    public void activate( int mode, ActivatableContainer tabContainer) {
    }

    public void update() {
        // Do nothing
    }

    /**
     * Takes the contract from the tab's tablet, or clears the content when there is none
     */
    @Override
    public void attachTo( Tab tab) {
        // Both casts assume an SlbRatesTabState whose tablet is a ContractTablet. Anything else
        // throws ClassCastException.
        SlbRatesTabState slbratestabState = (SlbRatesTabState) tab;
        Contract2 contract = ((ContractTablet) slbratestabState.getWintab().getTablet()).getContract();
        // Only a non-empty contract updates both the converter and the content. Otherwise only the
        // content is cleared, and the converter's contract is left unchanged.
        if( !Contract2.isEmpty( contract)) {            
            ArQuoteElements contractPairs = new ArQuoteElements();
            contractPairs.add( QuoteElement.fromContract( contract));
            setContract( contractPairs);
            m_content.setFromDescriptor( contract);
        } else {
            // there is no requested contract in the Tab -- clear Content
            m_content.clear();
        }
    }
    
    @Override
    protected ConidExchangePair toConidExchangePair( QuoteElement contract) {
        // The returned pair carries the element's exchange, which replaces whatever exchange the
        // pair held.
        ConidExchangePair pair = contract.getConidExchangePair();
        pair.setExchange( contract.getExchange());
        return pair;
    }

    
    /**
     * Content of this converter is not copied
     */
    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.DO_NOT_COPY;
    }
}
