package feature.rss.topnews;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import feature.rss.topnews.data.NewsItem;

import jclient.BlotterComponent;

import jutils.StringUtils;

import trader.tab.ActivatableContainer;

import veldaren.wintab.ClearingHandler;
import veldaren.wintab.PercentLookupImpl;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.WintabModel2;
import veldaren.wintab.WintabTab;
import veldaren.wintab.grid.WintabViewMode;

/**
 * The tab a top news window is shown in: the line naming the account and feed above the
 * headlines of the model's last response, refreshed on every event of the model.
 */
public class TopNewsWintab implements WintabTab {

    private final TopNewsTab owner;
    private final TopNewsSourcePanel sourcePanel = new TopNewsSourcePanel();
    private final DefaultListModel<String> headlines = new DefaultListModel<>();
    private final JPanel component = new JPanel(new BorderLayout());
    private final WintabEventListener listener = WintabEventListener.of(e -> StringUtils.invokeLater(this::refresh));
    private Component panel;
    private WintabViewMode viewMode;
    private boolean active;

    public TopNewsWintab(TopNewsTab owner) {
        this.owner = owner;
        this.panel = new JScrollPane(new JList<>(headlines));
        component.add(sourcePanel, BorderLayout.NORTH);
        component.add(panel, BorderLayout.CENTER);
        owner.getRegistry().addListener(listener);
    }

    /** The line naming the account and feed shown. */
    public TopNewsSourcePanel getSourcePanel() {
        return sourcePanel;
    }

    /** Shows the headlines of the model's last response; none before the first. */
    void refresh() {
        headlines.clear();
        TopNewsResponse response = owner.getModel().getResponse();
        if (response != null) {
            for (NewsItem item : response.getItems()) {
                headlines.addElement(item.getHeadline());
            }
        }
    }

    /** The component shown in the window: the headlines panel. */
    public Component getSelected() {
        return component;
    }

    /** Takes the component off the window it is shown in and stops listening to the model. */
    public void close(Component selected) {
        owner.getRegistry().removeListener(listener);
        ActivatableContainer container = getContainer();
        if (container != null && selected != null) {
            container.deactivate(selected);
        }
    }

    /** The tab shows no blotter. */
    @Override
    public BlotterComponent getSettings() {
        return null;
    }

    /** The tab has no facade. */
    @Override
    public PercentLookupImpl getFacade() {
        return null;
    }

    @Override
    public Component getPanel() {
        return panel;
    }

    /** The news model is no tab data model. */
    @Override
    public WintabModel2 getModel() {
        return null;
    }

    @Override
    public Component getContentComponent() {
        return panel;
    }

    @Override
    public void setPanel(Component panel) {
        component.remove(this.panel);
        this.panel = panel;
        component.add(panel, BorderLayout.CENTER);
        component.revalidate();
    }

    @Override
    public void setViewMode(WintabViewMode viewMode) {
        this.viewMode = viewMode;
    }

    public WintabViewMode getViewMode() {
        return viewMode;
    }

    /** Activating the tab subscribes the model; deactivating it unsubscribes. */
    @Override
    public void setActive(boolean active) {
        this.active = active;
        owner.getModel().setFrameState(active);
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void onTabableReady() {
        refresh();
    }

    @Override
    public ActivatableContainer getContainer() {
        Window w = StringUtils.getWindow(component);
        return w instanceof ActivatableContainer ? (ActivatableContainer) w : null;
    }

    @Override
    public Component getComponent() {
        return component;
    }

    /** The news are not cleared by the user. */
    @Override
    public ClearingHandler getClearingHandler() {
        return null;
    }
}
