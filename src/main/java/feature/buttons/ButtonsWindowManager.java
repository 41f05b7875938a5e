/*
 * Manages Buttons Windows and the button group settings stored in the user settings. It keeps a
 * list of WindowInfo entries holding a name, bounds and window group, so a window can be reopened
 * where it was. It also notifies change listeners when groups are added, removed or renamed. Every
 * window is built by buildWindow, which creates content for a group name, drops that name's entry,
 * gets a DesktopConfig from the window collection, opens it through the desktop with a
 * WindowConfiguration, adds the container to the tab host and may auto-size it. New group names
 * are "Buttons" followed by the smallest free number.
 */
package feature.buttons;

import feature.activitymonitor.ActivityContent;
import feature.configure.ConfigurationNode;
import feature.configure.plugins.generic.ConfigTreeNode;
import feature.font.ButtonsFont;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.event.ChangeListener;

import jclient.BlotterComponent;
import jclient.FrameDecorator;
import jclient.Window2;

import pelbetec.selection.SelectionContext;

import belvalio.WindowConfiguration;
import belvalio.WindowGroup;
import belvalio.WindowsSettings;

import veldaren.wintab.WintabColorSchemaStyle;

import jutils.ChangeListeners;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.WindowAction;
import trader.common.DesktopConfig;
import trader.common.WindowCollection;
import trader.common.WindowEntry;
import trader.common.WindowRegistry;
import trader.common.factory.AbstractFrame;
import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;
import trader.tab.Tab;
import trader.tab.TabHost;

public class ButtonsWindowManager extends AbstractFrame {

    public static final Logger LOG = LogManager.getLogger("ButtonsWindow");

    /** Buttons Window title */
    public static final String BUTTONS_WINDOW_TITLE = "Buttons Window";

    /**
     * Passed to the WindowCollection created in the constructor.
     */
    private static final int NON_RANDOM_BUTTONS_WINDOWS_COUNT = 100;

    /** Default bounds for new Buttons Window */
    private static final Rectangle BUTTONS_WINDOW_BOUNDS = new Rectangle( 0, 0, 490, 237 );

    /** Buttons Windows change listeners */
    private final ChangeListeners listeners = new ChangeListeners();

    /** Registered Buttons Windows */
    private final List<WindowInfo> entries = new ArrayList<>();

    /** Prefix of generated button group names */
    public static final String BUTTON_GROUP_NAME_PREFIX = "Buttons";

    /**
     * The constructor.
     */
    public ButtonsWindowManager()
    {
        super(new WindowCollection(ButtonsWindowManager.NON_RANDOM_BUTTONS_WINDOWS_COUNT));
    }

    /**
     * Adds Buttons Windows change listener.
     */
    public synchronized void addChangeListener(ChangeListener listener) {
        listeners.addListener(listener);
    }

    /**
     * Removes Buttons Windows change listener.
     */
    public synchronized void removeChangeListener(ChangeListener listener) {
        listeners.removeListener(listener);
    }

    /**
     * Notifies listeners.
     */
    private void fireChange(ButtonGroupChangedEvent event) {
        listeners.fire(event);
    }

    /**
     * Registers new Buttons Window
     */
    void addEntry(String name, ActivatableContainer container) {
        // The name is not checked for duplicates, so the same name can be listed more than once.
        entries.add(new WindowInfo(name, container));
    }

    /**
     * Disposes Buttons Window
     */
    public void disposeWindow(ActivatableContainer container) {
        container.dispose();
    }

    /**
     * Creates the Buttons Window Action
     */
    private WindowAction createWindowAction(ButtonsWindowHost host)
    {
        return new ButtonsWindowAction(this, host);
    }

    /**
     * Creates new ButtonsFont.
     */
    public static ButtonsFont createButtonFont(ButtonsWindowHost host)
    {
        // The group name is passed for both name arguments, so each group has its own font entry
        // under the BMC_HELP_TAG tag.
        return new ButtonsFont(ConfigTreeNode.BMC_HELP_TAG, host.getContent().getGroupName(), host.getContent().getGroupName());
    }

    /**
     * Opens a plugin.
     */
    public void openPlugin(String name)
    {
        int[] i = ButtonGroupSettings.getGuard();
        // The plugin is looked up under the BMC_HELP_TAG tag. When it is found, it is shown over
        // the main frame. When it is not found, an info line is logged with the tag, the separator
        // and the name.
        ConfigurationNode node = getContext().getPluginManager()
            .findPlugin(ConfigTreeNode.BMC_HELP_TAG, name);
        if (i == null)
        {
            if (node != null)
            {
                getContext().getPluginManager().showPlugin(node.getId(), (Window) FrameDecorator.getMainFrame());
                return;
            }
        }
        ButtonsWindowManager.LOG.info("Cannot find plugin for "
                + ConfigTreeNode.BMC_HELP_TAG
                + ConfigTreeNode.TAB_SEPARATOR
                + name);
    }

    /**
     * Attaches a content listener to the container.
     */
    private void attachContentListener(ActivatableContainer container, ButtonsWindowContent content)
    {
        String name = content.getGroupName();
        // The listener keeps the group name as it is when attached, so a later rename does not
        // update that captured value.
        container.addContentListener(new ContentListener(this, name, container));
    }

    /**
     * Opens tab in a Buttons Window.
     */
    public void openButtonsWindow(ActivatableContainer container, ButtonsWindowContent content)
    {
        // Removing the entry first means the group opened here is no longer treated as a closed
        // window that findOrCreateWindow could reuse.
        removeEntry(content.getGroupName());

        int[] i = ButtonGroupSettings.getGuard();
        // Settings are fetched by group name. An unknown name creates and adds default settings,
        // which fires ADD_GROUP.
        ButtonsWindowHost state = new ButtonsWindowHost(
            content,
            getOrCreateSettings(content.getGroupName()),
            WintabColorSchemaStyle.IBIS_BLACK);
        BlotterComponent blotterComponent = state.getTable().getBlotterComponent();
        container.setWindowAction(createWindowAction(state));
        container.setParentContainer(container);
        container.addTab(state.getTable(), PlacementStrategy.DEFAULT);
        container.setBlotter(blotterComponent);
        attachContentListener(container, content);
        container.addTabListener(new ButtonsTabListener(this, state, container));
        if (!StringUtils.isEnabled())
        {
            ButtonGroupSettings.setGuard(new int[2]);
        }
    }

    /**
     * @see trader.common.factory.AbstractFrame#getTitle()
     */
    @Override
    public String getTitle()
    {
        return BUTTONS_WINDOW_TITLE;
    }

    /**
     * @see trader.common.factory.AbstractFrame#onPluginChanged(int, boolean)
     */
    @Override
    public void onPluginChanged(int pid, boolean pluginEnabled)
    {
        // Windows are restored only while the Buttons Window feature is enabled. pluginEnabled is
        // not read here.
        if (getContext().getFeatures().isButtonsWindowEnabled())
        {
            restoreWindows(pid, BUTTONS_WINDOW_TITLE, new ButtonsWindowRestorer(this));
        }
    }

    /**
     * Reopens the most recently registered Buttons Window that is not open,
     * or creates a new one.
     */
    public ActivityContent findOrCreateWindow(SelectionContext context)
    {
        int[] i = ButtonGroupSettings.getGuard();
        ButtonGroupSettings settings = null;
        Rectangle bounds = BUTTONS_WINDOW_BOUNDS;
        WindowGroup group = context.getGroup();

        // Names of the groups that already have an open window. Entries with these names are
        // skipped below.
        Set<String> names = new HashSet<>();
        for (ActivatableContainer container : getAllWindows())
        {
            names.add(
                ButtonsWindowContent.getContentName(container));
            if (i != null) break;
        }
        // Example: entries [A, B, C] with B and C open. At j=2 C is open, at j=1 B is open, and at
        // j=0 A is closed, so A's settings, bounds and group are used. If every entry is open, the
        // defaults stay in place and new settings are generated.
        int j = entries.size() - 1;
        // Search in reverse for the most recent entry without an open window
        while (j >= 0)
        {
            WindowInfo entry = entries.get(j);

            if (i != null) continue;

            if (!names.contains(entry.getName()))
            {
                // findGroup can return null when the group has since been removed.
                // createNewSettings then supplies settings, but the entry's bounds and group are
                // still used.
                settings = getContext().getUserSettings()
                    .getButtonGroups().findGroup(entry.getName());
                bounds = entry.getBounds();
                group = entry.getGroup();
                break;
            }
            j--;
        }

        if ((i == null) && (settings == null))
        {
            settings = createNewSettings();
        }

        return buildWindow(context, settings, bounds, group);
    }

    /**
     * Creates Buttons Window with new button group settings.
     */
    public ActivityContent createWindowForSelection(SelectionContext context)
    {
        // Always makes a new group with generated settings and opens it at the default bounds in
        // the context's group.
        return buildWindow(context, createNewSettings(), BUTTONS_WINDOW_BOUNDS, context.getGroup());
    }

    /**
     * Creates Buttons Window for specified button group.
     */
    public ActivityContent createWindowFor(ButtonGroupSettings settings)
    {
        // The first entry whose name matches supplies the bounds and window group. With no match,
        // the defaults and GROUP_NONE are used.
        Rectangle bounds = BUTTONS_WINDOW_BOUNDS;
        WindowGroup group = WindowGroup.GROUP_NONE;
        int[] i = ButtonGroupSettings.getGuard();
        Iterator<WindowInfo> iterator = entries.iterator();
        while (iterator.hasNext())
        {
            WindowInfo entry = iterator.next();
            if (i == null)
            {
                if (!StringUtils.areEqual(entry.getName(), settings.getName()))
                {
                    continue;
                }
                bounds = entry.getBounds();
            }
            group = entry.getGroup();
            break;
        }

        return buildWindow(SelectionContext.DEFAULT, settings, bounds, group);
    }

    /**
     * Removes registered entry by name.
     */
    private void removeEntry(String name)
    {
        // After a match, the first entry is removed and the method returns at once. This also
        // means the iterator is never advanced after the list has been changed under it.
        int[] i = ButtonGroupSettings.getGuard();
        Iterator<WindowInfo> iterator = entries.iterator();
        while (iterator.hasNext())
        {
            WindowInfo entry = iterator.next();
            boolean matches = StringUtils.areEqual(entry.getName(), name);
            if (i == null)
            {
                if (!matches)
                {
                    continue;
                }
                entries.remove(entry);
            }
            return;
        }
    }

    /**
     * Builds Buttons Window.
     */
    private ActivityContent buildWindow(SelectionContext context, ButtonGroupSettings settings, Rectangle bounds, WindowGroup group)
    {
        // Any exception is logged and swallowed, so callers always get an ActivityContent. Its
        // container is null when creation failed or when no DesktopConfig was available.
        int[] i = ButtonGroupSettings.getGuard();
        ActivatableContainer container = null;
        try
        {
            ButtonsWindowContent content = ButtonsWindowContent.create(settings.getName());
            // The entry for this name is dropped because the group is about to have an open window
            // again.
            removeEntry(settings.getName());
            TabHost host = context.getTabHost();
            // A null result means no window can be created. The method then skips opening and
            // returns with a null container.
            DesktopConfig desktopConfig = getWindowCollection().createWindow();
            if (desktopConfig != null)
            {
                WindowConfiguration windowCfg = new WindowConfiguration(getTitle(), desktopConfig.getId());
                windowCfg.setDesktopConfig(desktopConfig);
                windowCfg.setX(bounds.x);
                windowCfg.setY(bounds.y);
                windowCfg.setWidth(bounds.width);
                windowCfg.setHeight(bounds.height);
                windowCfg.setVisible(true);
                windowCfg.setActive(true);

                windowCfg.setGroup(group);
                windowCfg.setContent(content);
                windowCfg.setSelectionContext(context);

                WindowsSettings windowsSettings = new WindowsSettings();
                windowsSettings.addWindow(windowCfg);
                // openWindows creates the actual window, so desktopConfig.getWindow is read only
                // after this call.
                getContext().getDesktop().openWindows(windowsSettings);

                container = (ActivatableContainer)desktopConfig.getWindow();
                container.setGroup(group);
                host.addContainer(container, true);

                // This branch runs only when the settings ask for auto-size, and the window is
                // then sized to its content only if the container is floating. Example: a
                // preferred size of 300x120 becomes 300x110 for the content pane before the frame
                // is packed.
                boolean autoSize = settings.isAutoSize();
                if ((i != null) || autoSize)
                {
                    if (i == null) autoSize = container.isFloating();

                    if (autoSize)
                    {
                        ButtonsWindow view = (ButtonsWindow)container.getTab(0);
                        Dimension dim = view.getContentComponent().getPreferredSize();
                        dim.height -= 10;
                        container.getFrame().getContentPane().setPreferredSize(dim);
                        container.getFrame().pack();
                    }

                    // If the settings ask for auto-size but the container is not floating, it is
                    // packed only when it was opened with the default bounds constant. Bounds
                    // taken from an entry are left as they are.
                    if (((i != null) || !autoSize)
                        && (BUTTONS_WINDOW_BOUNDS == bounds))
                    {
                        container.pack();
                    }
                }
            }
        }
        catch (Exception err) {
            LOG.warn("Cannot create new Buttons Window", err);
        }

        return new ActivityContent(container, true);
    }

    /**
     * Gets or creates settings with a generated name not used by open windows.
     */
    public ButtonGroupSettings createNewSettings()
    {
        // Collects the names of open windows, then tries Buttons0, Buttons1 and so on. Example:
        // with Buttons0 and Buttons2 open, k=0 is taken and k=1 is free, so Buttons1 is used.
        // getOrCreateSettings can return existing settings of a closed group with that name.
        int[] i = ButtonGroupSettings.getGuard();
        ButtonGroupSettings settings = null;
        Set<String> names = new HashSet<>();
        int j = 0;
        for (ActivatableContainer container : getAllWindows())
        {
            int added = names.add(
                ButtonsWindowContent.getContentName(container)) ? 1 : 0;
            if (i != null)
            {
                j = added;
                break;
            }
        }
        int k = j;
        while (k < Integer.MAX_VALUE)
        {
            String name = BUTTON_GROUP_NAME_PREFIX + k;
            if (i != null)
            {
                continue;
            }
            if (!names.contains(name))
            {
                settings = getOrCreateSettings(name);
                break;
            }
            k++;
        }
        return settings;
    }

    /**
     * Adds button group settings.
     */
    public void addGroup(ButtonGroupSettings settings)
    {
        // The settings are stored before the ADD_GROUP event is fired, so listeners can already
        // find the group by name.
        getContext().getUserSettings()
            .getButtonGroups().add(settings);
        fireChange(new ButtonGroupChangedEvent(this, ButtonGroupChangeEvent$Type.ADD_GROUP,
            settings.getName()));
    }

    /**
     * Removes button group settings.
     */
    public void removeGroup(ButtonGroupSettings settings)
    {
        int[] i = ButtonGroupSettings.getGuard();
        // The lookup is by name, so another instance with the same name removes the stored one.
        // When nothing matches, the method returns without firing an event.
        ButtonGroupSettings remove = getContext().getUserSettings()
            .getButtonGroups().findGroup(settings.getName());
        if (i == null)
        {
            if (remove == null) return;
            getContext().getUserSettings().getButtonGroups().remove(remove);
        }
        fireChange(new ButtonGroupChangedEvent(this, ButtonGroupChangeEvent$Type.REMOVE_GROUP,
            remove.getName()));
    }

    /**
     * Gets or creates (if absent) button group settings by name.
     */
    public ButtonGroupSettings getOrCreateSettings(String name)
    {
        int[] i = ButtonGroupSettings.getGuard();
        // When the name is unknown, default settings under that name are created and added through
        // addGroup, which fires ADD_GROUP.
        ButtonGroupSettings settings = getContext().getUserSettings()
            .getButtonGroups().findGroup(name);
        if ((i == null) && (settings == null))
        {
            settings = ButtonGroupSettings.createDefault();
            settings.setName(name);
            addGroup(settings);
        }

        return settings;
    }


    /**
     * Creates and adds default button group settings with a generated name.
     */
    public ButtonGroupSettings createSettings()
    {
        return createSettingsFrom(null);
    }

    /**
     * Creates and adds a copy of the given settings (or default settings) with a generated name.
     */
    public ButtonGroupSettings createSettingsFrom(ButtonGroupSettings settings)
    {
        int[] i = ButtonGroupSettings.getGuard();
        ButtonGroupSettings settingsFrom = null;
        Set<String> names = new HashSet<>();
        int j = 0;
        // Unlike createNewSettings, this gathers the names of all saved groups, so the result
        // never reuses an existing group name. Example: with Buttons0 and Buttons1 saved, the copy
        // or default settings are named Buttons2 and added.
        for (ButtonGroupSettings temp : getContext().getUserSettings()
            .getButtonGroups())
        {
            int added = names.add(temp.getName()) ? 1 : 0;
            if (i != null)
            {
                j = added;
                break;
            }
        }
        int k = j;
        while (k < Integer.MAX_VALUE)
        {
            String name = BUTTON_GROUP_NAME_PREFIX + k;
            if (i != null)
            {
                continue;
            }
            if (names.contains(name))
            {
                k++;
                continue;
            }
            settingsFrom = settings == null
                ? ButtonGroupSettings.createDefault()
                : ButtonGroupSettings.copy(settings);
            settingsFrom.setName(name);
            addGroup(settingsFrom);
            break;
        }
        return settingsFrom;
    }

    /**
     * Gets all button groups, sorted.
     */
    public List<ButtonGroupSettings> getAllSettings()
    {
        // Copies the stored groups into a new list and sorts only that copy with
        // ButtonNameComparator, so the stored order is unchanged.
        List<ButtonGroupSettings> list = new ArrayList<>();
        int[] i = ButtonGroupSettings.getGuard();
        Iterator<ButtonGroupSettings> localIterator = getContext().getUserSettings()
            .getButtonGroups().iterator();
        while (localIterator.hasNext())
        {
            ButtonGroupSettings settings = localIterator.next();
            list.add(settings);
            if (i != null) {
                return list;
            }
        }

        sortSettings(list);
        return list;
    }

    /**
     * Sorts Buttons settings.
     */
    private static void sortSettings(List<ButtonGroupSettings> list)
    {
        Collections.sort(list, new ButtonNameComparator());
    }

    /**
     * Gets all existing Buttons Windows.
     */
    public List<ActivatableContainer> getAllWindows()
    {
        List<ActivatableContainer> list = new ArrayList<>();
        // TabCollector fills the list while the window collection visits its tabs.
        getWindowCollection().visitTabs(
            new TabCollector(this, list));
        return list;
    }

    /**
     * Renames registered Buttons Window.
     */
    private void renameEntry(String oldName, String newName)
    {
        // Only the first entry with the old name is renamed. When there is no match, nothing
        // changes.
        int[] i = ButtonGroupSettings.getGuard();
        Iterator<WindowInfo> localIterator = entries.iterator();
        while (localIterator.hasNext())
        {
            WindowInfo entry = localIterator.next();
            if ((i == null) && (!StringUtils.areEqual(entry.getName(), oldName)))
            {
                continue;
            }
            entry.setName(newName);
            return;
        }
    }

    /**
     * Renames existing button group.
     */
    public void renameGroup(ButtonGroupSettings settings, String newName)
    {
        int[] j = ButtonGroupSettings.getGuard();
        LOG.debug(
            "Rename button group '" + settings.getName() + "' to '" + newName
                + "'");
        // The entry is renamed first, while settings.getName still returns the old name.
        renameEntry(settings.getName(), newName);

        for (ActivatableContainer container : getAllWindows())
        {
            // Only each container's active tab is checked, so a matching ButtonsWindow in a
            // background tab is not renamed here.
            Tab tab = container.getActiveTab();
            if (j != null) return;
            if (!(tab instanceof ButtonsWindow))
            {
                continue;
            }
            ButtonsWindowContent content = (ButtonsWindowContent)((ButtonsWindow)tab).getOrMakeContent();
            // The match uses the old name, so settings.setName must not run until after this
            // check.
            if (!StringUtils.areEqual(settings.getName(), content.getGroupName()))
            {
                continue;
            }
            settings.setName(newName);
            content.setName(newName);
            container.updateTitle(false);
            LOG.debug("Buttons Window is renamed");
            break;
        }
        // Sets the new name again so the settings are renamed even when no open window matched,
        // and then RENAME_GROUP is fired with the new name.
        settings.setName(newName);
        fireChange(new ButtonGroupChangedEvent(this, ButtonGroupChangeEvent$Type.RENAME_GROUP,
            settings.getName()));
    }

    /**
     * Finds the container that holds the given tab.
     */
    public ActivatableContainer findWindowByContent(Tab tab)
    {
        int[] i = ButtonGroupSettings.getGuard();
        // Walks the registered windows, skipping entries without a window or whose window is not
        // an ActivatableContainer, and returns the first container holding the tab. It returns
        // null when none does.
        WindowRegistry registry = getWindowCollection().windowIterator();
        while (registry.hasNext())
        {
            WindowEntry config = registry.next();
            Window2 window = config.getWindow();
            if ((i == null) && (window == null))
            {
                continue;
            }
            boolean matches = window instanceof ActivatableContainer;
            if (i == null)
            {
                if (!matches)
                {
                    continue;
                }
                ActivatableContainer container = (ActivatableContainer)config.getWindow();
                matches = container.containsTab(tab);
            }
            if (matches)
            {
                return (ActivatableContainer)config.getWindow();
            }
            if (i != null)
            {
                break;
            }
        }
        return null;
    }
}
