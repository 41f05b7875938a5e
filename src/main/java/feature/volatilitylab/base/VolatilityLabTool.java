/*
 * The entry point of the Volatility Lab tool: it recognises its own windows, restores them and
 * opens a content as a tab in a container. Opening adds the tab, applies its saved settings and
 * lays it out, then adds an options button to the window when the tab is enabled. Pressing that
 * button goes through ContentAction to onContentButtonPressed. That call builds the content's
 * settings panel and shows it in a popup anchored at the button.
 */
package feature.volatilitylab.base;

import feature.volatilitylab.ui.PopupWindow;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;

import jclient.FrameDecorator;
import jclient.Window2;

import veldaren.plaf.AlternateLookAndFeel;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import trader.action.WindowAction;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.WindowRegistry;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.constrained.ConstrainedTool;
import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;

public class VolatilityLabTool extends ConstrainedTool {
    @Override
    public String getTitle() {
        return "Volatility Lab";
    }

    @Override
    protected Tag getTag() {
        return Tags.VOLATILITY_LAB;
    }

    @Override
    protected boolean isOwnWindow(Window2 o) {
        // A window belongs to this tool only when it is an ActivatableContainer holding a
        // VolatilityLabWinTab.
        if ((o instanceof ActivatableContainer)
                && (((ActivatableContainer) o).hasTab(VolatilityLabWinTab.class))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Restores a Volatility Lab window
     */
    @Override
    public final void restore(int i, boolean flag) {
        // A new WindowRestorer bound to this tool is passed for each restore.
        restoreWindow(i, getTitle(), new WindowRestorer(this));
    }

    /**
     * Open a {@link VolatilityLabContent} in a {@link ActivatableContainer}
     */
    public void openContent(ActivatableContainer container, VolatilityLabContent content) {
        VolatilityLabTab tabContent = content.getUnderlying();
        VolatilityLabWinTab tabChild = tabContent.getWinTab();
        // The tab is added before its settings are applied and the layout refreshed; layoutTab
        // then puts the header panels into the same container.
        container.addTab(tabChild, PlacementStrategy.DEFAULT);
        container.applySettings(tabChild.getSettings());
        container.refreshLayout();
        tabChild.layoutTab(container);

        //add content button
        addContentButton(container, tabContent);
    }

    private void addContentButton(ActivatableContainer container, VolatilityLabTab content) {
        // The container is cast to JFrame and decorated even when the tab is disabled; only the
        // button depends on isEnabled.
        FrameDecorator.decorate((JFrame) container);
        if (!content.isEnabled()) {
            return;
        }
        WindowAction action = new ContentAction(content);
        // Icon choice: the modern look and feel wins, then the alternate one, otherwise the
        // default options icon stays.
        boolean isModern = ModernLookAndFeel.isActive();
        ContextKey icon = Icons.OPTIONS;
        if (isModern) {
            icon = Icons.OPTIONS_MODERN;
        } else {
            boolean isMetal = AlternateLookAndFeel.isActive();
            if (isMetal) {
                icon = Icons.OPTIONS_ALTERNATE;
            }
        }
        container.addAction(action, icon, Tags.VOLATILITY_LAB_OPTIONS.getText());
    }

    /**
     * Open the options popup of the given tab from the pressed content button
     *
     * @param content tab content
     * @param event   event from button
     */
    private static void showSettingsDialog(VolatilityLabTab content, ActionEvent event) {
        // A content may return no panel, and then the press does nothing.
        VolatilityPeriodPanel panel = content.getContent().createSettings(content);
        if (panel == null) {
            return;
        }
        // The panel is synced with the tab's current selection before it is shown.
        panel.updateSelection(content);
        // The event source is the pressed button and is cast to JComponent to anchor the popup;
        // the PayloadRunnable gets both the panel and the tab.
        new PopupWindow<>(
                (JComponent) event.getSource(),
                panel,
                new PayloadRunnable(panel, content)).setVisible(true);
    }

    /**
     * Find the active container of the Volatility Lab tool, it might be <code>null</code> if
     * no container is active
     */
    public ActivatableContainer getActiveTab() {
        ActivatableContainer container = null;
        WindowRegistry registry = getDesktop().getWindowRegistry();
        // Without an active window this returns null; an active window's container is cast to
        // ActivatableContainer.
        if (registry.hasActive()) {
            container = (ActivatableContainer) registry.getActive().getContainer();
        }
        return container;
    }

    /**
     * Package-level entry point used by ContentAction, so that showSettingsDialog can stay
     * private.
     */
    static void onContentButtonPressed(VolatilityLabTab chart, ActionEvent event) {
        showSettingsDialog(chart, event);
    }

}
