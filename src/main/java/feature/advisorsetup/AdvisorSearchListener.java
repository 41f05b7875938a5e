/*
 * One-shot listener that, once the advisor setup search content is ready, selects the key's name
 * and type label in the search view's allocation filter and then unregisters itself from the
 * content.
 */
package feature.advisorsetup;

import feature.advisorsetup.search.AdvisorSetupSearchContent;
import feature.advisorsetup.search.AppContext;
import feature.advisorsetup.search.SearchPanel;

import java.awt.Component;

import belvalio.AbstractContent;
import belvalio.AbstractContent.IContentListener;

final class AdvisorSearchListener implements AbstractContent.IContentListener
{
    final SearchPanel searchPanel;

    final AdvisorAllocationKey key;

    final AdvisorSetupSearchContent content;

    AdvisorSearchListener(SearchPanel searchPanel, AdvisorAllocationKey key, AdvisorSetupSearchContent content)
    {
        this.searchPanel = searchPanel;
        this.key = key;
        this.content = content;
    }

    @Override
    public void contentReady()
    {
        Component component = this.searchPanel.getContentComponent();

        // The content component is cast to AppContext; when there is no component yet, nothing is
        // selected, but the listener still unregisters.
        if (null != component)
        {
            ((AppContext) component).getSearchView().getAllocationFilter().select(this.key.getName(), this.key.getTypeLabel());
        }

        // listens only once
        this.content.removeContentListener(this);
    }
}
