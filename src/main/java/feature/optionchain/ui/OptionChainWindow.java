package feature.optionchain.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import feature.optionchain.OptionChainContent;
import feature.optionchain.OptionChainFacade;

import jclient.ClientContext;
import jclient.ContentOpener;

import pelbetec.selection.SelectionContext;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;

import veldaren.wintab.TabState;

/** The option chain windows the factory manages. */
public class OptionChainWindow extends AbstractFrame {

    /** Size of a new option chain window. */
    private static final Dimension SIZE = new Dimension(640, 480);

    public OptionChainWindow() {
        super(new WindowCollection(20));
    }

    /** Has the session's content opener open option chain contents in windows of this factory. */
    public void register(ContentOpener opener) {
        opener.register(OptionChainContent.class, this::openWindow);
    }

    /**
     * Opens the content in a new window, next to the window the selection was made in; a content
     * that closes itself at opening (it has no underlying) opens none.
     */
    public void openWindow(SelectionContext selection, belvalio.AbstractContent content) {
        ActivatableContainer container = new ActivatableContainer();
        container.setTitle(Tags.OPTION_CHAIN.text());
        container.setSize(SIZE);
        content.open(0, container);
        if (content.isClosed()) {
            container.dispose();
            return;
        }
        ClientContext.getInstance().getTabManager().register(container);
    }

    /**
     * Shows the option chain content in the container: the content becomes active there, an
     * option chain content gets its chain panel (a tab of the container showing the chain of its
     * underlying), and the container comes forward.
     */
    public void open(trader.tab.ActivatableContainer container, belvalio.AbstractContent content) {
        content.activate(0, container);
        if (content instanceof OptionChainContent && findPanel(container, content) == null) {
            OptionChainContext panel = new OptionChainContext(new OptionChainFacade((OptionChainContent) content, new TabState()), null);
            Tab tab = new Tab(content) {
            };
            panel.facade().setTab(tab);
            tab.setTitle(Tags.OPTION_CHAIN.text());
            tab.setLayout(new BorderLayout());
            tab.add(panel, BorderLayout.CENTER);
            container.addTab(tab);
            container.showTab(tab);
            ClientContext.getInstance().getTabManager().register(tab);
            // the panel takes its underlying from the content's pairs and loads its chain
            panel.refresh();
        }
        if (!container.isVisible()) {
            container.setVisible(true);
        }
        container.toFront();
    }

    /** The chain panel of the content among the container's tabs; null when it has none. */
    static OptionChainContext findPanel(ActivatableContainer container, belvalio.AbstractContent content) {
        for (Tab tab : container.getTabs()) {
            if (tab != null && tab.getContent() == content) {
                for (java.awt.Component c : tab.getComponents()) {
                    if (c instanceof OptionChainContext) {
                        return (OptionChainContext) c;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public String getFrameName() {
        return "OptionChain";
    }
}
