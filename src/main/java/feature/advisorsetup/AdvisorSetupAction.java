/*
 * Window action that opens the advisor setup search panel and preselects an allocation key in it.
 * performAction opens the search and then disposes the owning dialog, if one was given. openSearch
 * returns silently unless the client is a logged-in advisor account and both a container and a
 * search panel can be found. It then registers a one-shot AdvisorSearchListener on the panel's
 * content and activates the panel.
 */
package feature.advisorsetup;

import feature.advisorsetup.core.ExpiryFilter;
import feature.advisorsetup.search.AdvisorSetupSearchContent;
import feature.advisorsetup.search.SearchPanel;
import feature.clearing.AllocationMatcher;

import java.awt.event.ActionEvent;
import java.util.EventObject;

import jclient.ClientContext;

import jutils.StringUtils;

import pelbetec.HotkeyAction;

import pelbetec.selection.SelectionContext;

import trader.action.WindowAction;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

/**
 * Opens the advisor setup search for an allocation key.
 */
public class AdvisorSetupAction extends WindowAction
{

    // Non-null guard array: keeps the callers' normal branch.
    private static final StringUtils[] FLAGS = new StringUtils[0];

    public static StringUtils[] getFlags(){ return FLAGS; }

    private final AdvisorAllocationKey key;

    private AdvisorSetupDialog dialog;

    AdvisorSetupAction(AdvisorAllocationKey key)
    {
        this(key, null);
    }

    AdvisorSetupAction(AdvisorAllocationKey key, AdvisorSetupDialog owner)
    {
        super(Tags.ADVISOR_SETUP.getText());

        this.key = key;
        this.dialog = owner;
    }

    @Override
    public void performAction(ActionEvent e)
    {
        // The search opens before the owning dialog is disposed; with no dialog, only the search
        // is opened.
        performOpen(e);

        if (dialog == null)
            return;

        dialog.dispose();
    }

    private void performOpen(ActionEvent e)
    {
        openSearch(key, e);
    }

    public static void openFromSelection(AllocationMatcher match, EventObject e)
    {
        AdvisorAllocationKey key = new AdvisorAllocationKey(
                match.getLabel(),
                match.getAllocationType());

        // Wraps the original event source in an ActionEvent with id 0 and no command, so
        // openSearch can read the selection context from that source.
        openSearch(key, new ActionEvent(e.getSource(), 0, null));
    }

    public static void openSearch(final AdvisorAllocationKey key, final ActionEvent e)
    {
        if (!getClient().getAccountSettings().isAdvisorAccount())
            return;

        if (!getClient().isLoggedIn())
            return;

        SelectionContext selContext = HotkeyAction.getSelectionContext(e.getSource());
        ExpiryFilter filter = getClient().getMainFrame().getExpiryFilter();

        filter.setSelectionContext(selContext);

        ActivatableContainer container = filter.getContainer();

        if (null == container)
            return;

        SearchPanel panel = container.findPanel(SearchPanel.class);

        if (panel == null)
            return;

        AdvisorSetupSearchContent content = (AdvisorSetupSearchContent) panel.getOrMakeContent();

        // The listener is registered before activation so that the key gets selected once the
        // content reports it is ready.
        content.addContentListener(new AdvisorSearchListener(panel, key, content));

        container.activate(panel);
    }
}
