/*
 * Builds time and sales tab content from the contracts parsed out of the node.
 */
package feature.tabs;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;

import belvalio.AbstractContent;
import belvalio.TimeSalesContent;

import mivalia.parser.DomNodeWrapper;

import twslaunch.jutils.CollectionUtils2;

class TimeSalesTabBuilder extends TabBuilder {
    final /* synthetic */ TabUtils owner;
    
    TimeSalesTabBuilder(final TabUtils owner) {
        super(null);
        this.owner = owner;
    }
    
    @Override
    public TabContent<AbstractContent> build(final DomNodeWrapper node, final TabContext context) {
        final TimeSalesContent timeSalesContent = new TimeSalesContent();
        final List contracts = this.parseContracts(node);
        timeSalesContent.setContracts(contracts);
        // When no contracts were parsed, the parsed list is still set as is, and Contract2.DEFAULT
        // is supplied as the single fallback contract.
        if (CollectionUtils2.isEmpty((Collection)contracts)) {
            timeSalesContent.setFallbackContracts(Collections.singletonList(Contract2.DEFAULT));
        }
        return TabUtils.toTabContent(timeSalesContent);
    }
}
