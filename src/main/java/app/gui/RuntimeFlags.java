package app.gui;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;

import java.awt.Font;

import jclient.Contract2;

import belvalio.AbstractContent;
import belvalio.WindowGroup;

import veldaren.wintab.AbstractWintabView;
import veldaren.wintab.PercentLookupImpl;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import trader.tab.ActivatableContainer;

/**
 * Base of the analytics views shown in a window tab: a view built on its window facade (the
 * owner) and content, driven by a controller. Model events reach onModelEvent through the
 * listener the view registers with its model; the hooks below are called when the content is
 * applied, the font or date format changes and the view is destroyed.
 *
 * @param <C> the controller type
 * @param <O> the window facade type
 * @param <T> the content type
 */
public abstract class RuntimeFlags<C, O extends PercentLookupImpl, T extends AbstractContent> extends AbstractWintabView {

    private C controller;

    /** Passes the events of the view's model on to onModelEvent. */
    protected final WintabEventListener modelListener = new WintabEventListener() {
        @Override
        public void onWintabEvent(WintabEvent event) {
            onModelEvent(event);
        }
    };

    protected RuntimeFlags(O owner, T content, C controller, boolean standalone) {
        super(owner, content, standalone);
        this.controller = controller;
    }

    /** The window facade the view is built on. (Tab.getOwner() is the view's application mode.) */
    @SuppressWarnings("unchecked")
    public O getWindowOwner() {
        return (O) getFacade();
    }

    /** The controller; the facade's model until the view sets its own. */
    @SuppressWarnings("unchecked")
    public C getController() {
        return controller != null ? controller : (C) getWindowOwner().getActionHandler();
    }

    /** Makes the handler the view's controller. */
    protected void setActionHandler(C handler) {
        controller = handler;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getContent() {
        return (T) super.getContent();
    }

    /** Shows the content in the view. */
    protected abstract void applyContent();

    /** Called when a model the view listens to fires an event. */
    protected abstract void onModelEvent(WintabEvent event);

    /** Called once when the view is destroyed, before its parts are released. */
    public void onDestroy() {
        getContent();
    }

    /** Called when the view's font changes. */
    protected void onFontChanged(Font font) {
        setFont(font);
    }

    /** Called when the date format changes; the view redraws its dates. */
    protected void onDateFormatChanged() {
        repaint();
    }

    /** Called when the view shows another contract: the container's title follows. */
    protected void onContractChanged(Contract2 contract) {
        ActivatableContainer container = getContainer();
        if (container != null) {
            container.refreshTitle(this);
        }
    }

    /** The link group of the view's container; none while it is in no container. */
    public WindowGroup getWindowGroup() {
        ActivatableContainer container = getContainer();
        return container == null ? WindowGroup.GROUP_NONE : container.getWindowGroup();
    }

    /** Destroys a part of the view, ignoring what it throws. */
    protected void destroy(Destroyable part) {
        Destroyables.silentDestroy(part);
    }

    @Override
    public void destroy() {
        onDestroy();
        super.destroy();
    }
}
