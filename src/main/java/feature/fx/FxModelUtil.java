/*
 * Opens or focuses the FX window. openModel reuses an existing tab found by FxModelFilter,
 * activating it and calling the handler at once. Otherwise it loads the FX workspace content and
 * leaves FxContentProcessor to create the container and controller, so the handler runs only after
 * those exist. The other helpers find the tab, build the container and convert AWT colors to
 * JavaFX colors.
 */
package feature.fx;

import feature.font.FontType;
import feature.fx.gui.FxFrame;

import java.awt.Dimension;

import javafx.scene.paint.Color;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.selection.SelectionContext;

import belvalio.FxContent;

import trader.common.factory.BotAction;
import trader.common.tag.Tags;
import trader.tab.Tab;
import trader.tab.ActivatableContainer;
import trader.tab.TabException;

public class FxModelUtil {
    private static final Dimension DEFAULT_DIMENSION;

    public FxModelUtil() {
    }

    private static ClientContext getClientInstance() {
        return ClientContext.getInstance();
    }

    public static void open(SelectionContext selection) {
        openModel(FxController.DEFAULT_FACTORY, selection);
    }

    public static void openModel(FxHandlerFactory handler, SelectionContext selection) {
        Tab tab = findTab();
        if(tab != null) {
            // When the bot action check refuses the tab, nothing is activated and the handler is
            // never called.
            if(!BotAction.getInstance().isAllowed(Tags.FX_MATRIX, tab.getTabId())) {
                return;
            }

            tab.activate();
            handler.onFxModelLoaded();
            return;
        }

        FxContentProcessor processor = new FxContentProcessor(selection, handler);
        // On this path the handler is called by FxContentProcessor after the container and
        // controller exist, not called directly here.
        FxContent.load(getClientInstance().getWorkspace().getSection(FxConfig.CONFIG_NAME).getContent(FxContent.class), processor);
    }

    public static Color toFxColor(java.awt.Color color) {
        // Alpha is dropped, so the JavaFX color is fully opaque.
        return Color.rgb(color.getRed(), color.getGreen(), color.getBlue());
    }

    public static Tab findTab() {
        return getClientInstance().getTabManager().findTab(new FxModelFilter());
    }

    public static boolean hasTab() {
        return findTab() != null;
    }

    private static ActivatableContainer createTab(SelectionContext selection) throws TabException {
        // The size is fixed only in financial-data mode; in any other mode the container keeps its
        // own default size.
        Dimension dimension = getClientInstance().getApplicationMode() == ApplicationMode.FINANCIAL_DATA ? DEFAULT_DIMENSION : null;
        // A window of its own for the FxFrame, next to where the selection was made; the frame sets its FontType.FX_MATRIX font.
        ActivatableContainer container = new ActivatableContainer();
        if (dimension != null) {
            container.setSize(dimension);
        }
        container.setLocationRelativeTo(selection == null ? null : selection.getSource());
        // The container is registered with the same tab manager that findTab queries.
        getClientInstance().getTabManager().register(container);
        return container;
    }

    static ActivatableContainer createTabFor(SelectionContext selection) throws TabException {
        return createTab(selection);
    }

    static ClientContext getClientInstance2() {
        return getClientInstance();
    }

    static {
        // Default container size made 180 pixels shorter; for example, a default of 800 by 600
        // gives 800 by 420.
        DEFAULT_DIMENSION = new Dimension(ActivatableContainer.DEFAULT_SIZE.width, ActivatableContainer.DEFAULT_SIZE.height - 180);
    }
}
