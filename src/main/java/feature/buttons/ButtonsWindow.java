/*
 * Presents one button group as a tab view hosted by a ButtonsWindowHost, whose content supplies
 * the group name used for the tab name, title and font. The constructor creates a refresh task, a
 * group listener and a configuration listener registered with the desktop registry under
 * BMC_HELP_TAG, then installs a ButtonsWindowModel as the view. destroy disposes the model and
 * removes the configuration and GroupManager registrations. Group events are passed on to the
 * model, activation schedules a delayed refresh, and a layout listener is created lazily only when
 * auto-arrange is on.
 */
package feature.buttons;

import feature.configure.plugins.generic.ConfigTreeNode;
import feature.font.ButtonsFont;
import feature.font.FontType;
import feature.group.GroupChangeListener;
import feature.group.GroupEvent;
import feature.group.GroupManager;
import feature.selector.SelectorHelper;

import java.awt.Font;

import belvalio.AbstractContent;

import veldaren.plaf.LayoutListener;
import veldaren.plaf.PanelDecorator;
import veldaren.wintab.AbstractWintabView;
import veldaren.wintab.WintabTabType;
import veldaren.wintab.WintabWindow;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.AppMode;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.configuration.ConfigurationListener;
import trader.tab.ActivatableContainer;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Buttons Window tab.
 * @see ButtonsWindowManager
 */
public class ButtonsWindow extends AbstractWintabView {

    private static final Logger LOG = LogManager.getLogger(ButtonsWindow.class);

    /** ButtonsWindow view content */
    private final ButtonsWindowModel view2;

    private final SelectorHelper selector2 = new SelectorHelper();

    /** Refresh component runnable */
    private final Runnable refreshTask;

    /** Listener to refresh component when config changes */
    private final ConfigurationListener configListener;

    /** Group change listener */
    private final GroupChangeListener groupListener;


    /**
     * The constructor.
     */
    public ButtonsWindow(ButtonsWindowHost state)
    {
        // The superclass keeps the host, and getState casts it back from getWintabWindow, so every
        // later host lookup depends on this argument.
        super(state);
        int[] i = ButtonGroupSettings.getGuard();
        refreshTask = new RefreshTask(this);

        groupListener = new GroupListener(this);

        configListener = new ConfigListener(this);
        // The listener is keyed by the settings name, but destroy removes it by the content's
        // group name, so the two names must match for the removal to find it.
        getDesktopRegistry()
            .addConfigListener(ConfigTreeNode.BMC_HELP_TAG,
                state.getSettings()
                .getName(), configListener);
        // The same model is kept in view2 so that group events and destroy can reach it directly.
        setView(view2 = new ButtonsWindowModel(state));
        // Registers this view for group changes; onGroupChanged passes them to the model, and
        // destroy removes the registration.
        GroupManager.getInstance().addListener(this);
        ButtonsWindow.LOG.info("blotterButtonsReenableOn = {}",
            Boolean.valueOf(getDesktopRegistry().getDesktop()
                .getBlotterSettings().isButtonsReenableOn()));
        if (i != null) {
            StringUtils.setEnabled(StringUtils.isEnabled());
        }
    }

    public ButtonsWindowContent getContent() {
        // This calls the superclass version on purpose: getAbstractContent is overridden below to
        // delegate here, so an unqualified call would recurse endlessly.
        return (ButtonsWindowContent)super.getAbstractContent();
    }

    @Override
    public ButtonsFont createFont() {
        return ButtonsWindowManager.createButtonFont(getState());
    }

    @Override
    public WintabTabType getTabType() {
        return WintabTabType.DEFAULT;
    }

    @Override
    public ContextKey getIconKey()
    {
        return Icons.BUTTONS_WINDOW;
    }

    @Override
    public AppMode getAppMode()
    {
        return AppMode.BUTTONS_WINDOW;
    }

    @Override
    public FontType getFontType()
    {
        return FontType.BUTTONS_WINDOW;
    }

    @Override
    public boolean hasToolbar()
    {
        return false;
    }

    @Override
    public boolean supportsLinking()
    {
        return false;
    }

    private ButtonsWindowContent currentContent()
    {
        return getState().getContent();
    }

    @Override
    public void onGroupChanged(GroupEvent event)
    {
        view2.onGroupChanged(event);
    }

    private void onConfigUpdated()
    {
        // Runs the update as a ConfigUpdateTask through StringUtils.invokeLater instead of inside
        // the listener callback.
        StringUtils.invokeLater(new ConfigUpdateTask(this));
    }

    @Override
    public boolean hasStatusBar()
    {
        return false;
    }

    @Override
    public String getTabName()
    {
        return getContent().getGroupName();
    }

    @Override
    public void destroy()
    {
        int[] i = ButtonGroupSettings.getGuard();
        // The isDestroyed check stops a second destroy from disposing the model or removing the
        // listeners twice, while super.destroy still runs on each call.
        if ((i == null) && (!isDestroyed()))
        {
            this.view2.dispose();
            getDesktopRegistry()
                .removeConfigListener(ConfigTreeNode.BMC_HELP_TAG, getContent().getGroupName(),
                    configListener);
            GroupManager.getInstance().removeListener(this);
        }
        super.destroy();
    }

    @Override
    protected void applyFont(Font font)
    {
        getContentComponent().setFont(font);
        super.applyFont(font);
    }

    public void refreshLayout(ActivatableContainer container)
    {
        updateLayout(container);
        container.updateTitle(false);
    }

    /**
     * Returns without a change when there is no container or panel decorator. If no layout
     * listener exists yet, one is installed only when the settings' layout has auto-arrange on,
     * and it is not updated on this pass. An existing listener is simply updated.
     */
    private void updateLayout(ActivatableContainer container)
    {
        int[] i = ButtonGroupSettings.getGuard();
        if ((i == null) && (container == null))
        {
            return;
        }
        PanelDecorator panelDecorator = container.getPanelDecorator();
        if ((i == null) && (panelDecorator == null))
        {
            return;
        }
        LayoutListener layoutListener = panelDecorator.getLayoutListener();
        if ((i == null) && (layoutListener == null))
        {
            if (!getState().getSettings()
                .getLayout().isAutoArrange())
            {
                return;
            }
            layoutListener = new LayoutListener();
            layoutListener.setModelListener(new ModelListener(this));
            container.getPanelDecorator().setLayoutListener(layoutListener);
            return;
        }
        layoutListener.update();
    }

    @Override
    protected void onActivated(ActivatableContainer container, boolean activated)
    {
        super.onActivated(container, activated);
        // The refresh runs 100 ms later through DelayedTask instead of during activation.
        DelayedTask.schedule(100, refreshTask);
    }

    @Override
    public String getTabTitle()
    {
        String tabName = getContent().getGroupName();
        // A group named Buttons1 shows as Buttons1* while blotter buttons re-enabling is on, and
        // as Buttons1 otherwise.
        return getDesktopRegistry().getDesktop().getBlotterSettings().isButtonsReenableOn() ? tabName
            + "*" : tabName;
    }

    public void onBlotterButtonsReenablingModeChanged()
    {
        int[] j = ButtonGroupSettings.getGuard();
        ActivatableContainer container = getContainer();
        if ((j == null) && (container == null))
        {
            return;
        }
        // Asks the container to refresh this tab after the mode change, which decides the asterisk
        // that getTabTitle adds.
        container.refreshTab(this);
    }

    public ButtonsWindowHost getState()
    {
        return (ButtonsWindowHost)super.getWintabWindow();
    }

    @Override
    public WintabWindow getWintabWindow()
    {
        // Returns the host through getState, which reads the superclass field, so this override
        // does not call itself.
        return getState();
    }

	@Override
	public AbstractContent getAbstractContent() {
		return getContent();
	}

}
