package app.gui;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;

import java.awt.Font;

import jclient.Contract2;

import belvalio.AbstractContent;
import belvalio.WindowGroup;

import veldaren.plaf.PanelDecorator;
import veldaren.plaf.ToolbarPanel;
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

    /** The main panel of the view; subclasses put their content into it. */
    protected final ia.altatec.view.ViewPanel contentPanel = new ia.altatec.view.ViewPanel();

    /** The right selector of the view's toolbar, when the view has one. */
    protected veldaren.wintab.SelectorCombo rightSelector;

    /** The quote zone of the view's header, when the view has one. */
    protected veldaren.wintab.quotezone.QuoteZonePanel quoteZonePanel;

    /** Shows a content in the view: by default the content's font is taken. */
    protected java.util.function.Function<T, Boolean> contentHandler = content -> {
        if (content != null && content.getFont() != null) {
            onFontChanged(content.getFont());
        }
        return Boolean.TRUE;
    };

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

    /**
     * Fills the container's header when the view is put into it: the toolbar, menu bar, content
     * and contract field.
     */
    protected abstract void decorate(ActivatableContainer container, PanelDecorator decorator, ToolbarPanel toolbar);

    @Override
    protected void onContainerAttached(ActivatableContainer container, boolean activate) {
        super.onContainerAttached(container, activate);
        PanelDecorator decorator = container.getHeaderDecorator();
        if (decorator != null) {
            decorate(container, decorator, new ToolbarPanel());
        }
    }

    /** What it takes to open the window again. */
    public abstract ia.WindowDefinition createDefinition();

    /** The kind of the window. */
    public abstract trader.common.WindowType getWindowType();

    /** Where the window is listed. */
    public abstract trader.common.WindowCategory getCategory();

    /** The contracts the window's contract menu offers. */
    protected abstract jclient.selectmenu.ContractMenuFlavour getContractMenuFlavour();

    /** The title where space is short: the title itself unless a view says otherwise. */
    public String getShortTitle() {
        return getTitle();
    }

    /** What the view's header offers about its window. */
    public final class WindowContext {
        /** The window's header menu: the one its facade's lookup settings give. */
        public javax.swing.JPopupMenu getSession() {
            return getWindowOwner().getRendererSelector().getMenu();
        }
    }

    /** What the view's header offers about its window. */
    public WindowContext getWindowContext() {
        return new WindowContext();
    }

    /** The main panel of the view. */
    public ia.altatec.view.ViewPanel getViewPanel() {
        return contentPanel;
    }

    /** The font type of the view's quote zone: the analytics views' font. */
    protected feature.font.FontType getQuoteZoneOptions() {
        return GuiBase.FONT_TYPE;
    }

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
