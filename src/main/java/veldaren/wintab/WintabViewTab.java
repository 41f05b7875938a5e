package veldaren.wintab;

import java.awt.Component;

import jclient.BlotterComponent;

import trader.tab.ActivatableContainer;

import veldaren.wintab.grid.WintabViewMode;

/**
 * A wintab view as the tab of its window: every call goes to the view, its facade or its view
 * model.
 */
public class WintabViewTab implements WintabTab {

    private final AbstractWintabView view;

    public WintabViewTab(AbstractWintabView view) {
        this.view = view;
    }

    @Override
    public BlotterComponent getSettings() {
        return view.getBlotterComponent();
    }

    @Override
    public PercentLookupImpl getFacade() {
        return view.getFacade();
    }

    @Override
    public Component getPanel() {
        return view.getPanel();
    }

    /** The facade's model when it is a tab data model; null for a view without one. */
    @Override
    public WintabModel2 getModel() {
        Object model = view.getFacade().getModel();
        return model instanceof WintabModel2 ? (WintabModel2) model : null;
    }

    @Override
    public Component getContentComponent() {
        return view.getView();
    }

    @Override
    public void setPanel(Component panel) {
        view.setPanel(panel);
    }

    @Override
    public void setViewMode(WintabViewMode viewMode) {
        view.setViewMode(viewMode);
    }

    @Override
    public void setActive(boolean active) {
        view.setActive(active);
    }

    @Override
    public void onTabableReady() {
        view.onTabableReady();
    }

    @Override
    public ActivatableContainer getContainer() {
        return view.getContainer();
    }

    @Override
    public Component getComponent() {
        return view.getComponent();
    }

    /** The view model when it clears the tab; null when the view has no clearing. */
    @Override
    public ClearingHandler getClearingHandler() {
        WintabTabType model = view.getViewModel();
        return model instanceof ClearingHandler ? (ClearingHandler) model : null;
    }
}
