/*
 * Tab selector for one kind of blotter window: it learns its window type from the first blotter
 * tab that can supply one, then accepts only blotter tabs of that type, or for the tickets type
 * also ticket-aware tabs that show tickets. Adding a tab goes through openBlotterTab, which asks
 * for a destination and then either selects a matching open tab or adds a new blotter tab and
 * refreshes the tab manager. Renaming is limited to renamable blotter tabs, and applyTabName
 * rejects names that fail the name validator or match another title before registering the renamed
 * tab again. Many branches differ between live mode and simulation, as reported by BlotterManager.
 */
package feature.blotter;

import feature.destination.Destination;
import feature.destination.DestinationHandle;
import feature.destination.RouteDestination;

import java.awt.Component;
import java.util.Objects;

import javax.swing.Action;
import javax.swing.JPopupMenu;

import jclient.FrameDecorator;

import ji18n.Language;

import veldaren.plaf.TabSelector;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.MessageBoxes;
import jutils.UiUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.ActionBase;
import trader.common.tag.Tags;
import trader.qx.TicketAwareTab;
import trader.tab.ActivatableContainer;
import trader.tab.DefaultTab;
import trader.tab.Tab;
import trader.tab.TabContent;
import trader.tab.TabListenerAdapter;

/**
 * {@link TabSelector} extension for the blotter tabs of one blotter window type.
 */
public class BlotterTabPane extends TabSelector {

    //-----------------------------------------------------------------------------
    // Statics
    //-----------------------------------------------------------------------------

    private static final Logger LOG = LogManager.getLogger(BlotterTabPane.class);

    //-----------------------------------------------------------------------------
    // Attributes
    //-----------------------------------------------------------------------------

    /** Blotter type which this tab selector instance handles. */
    private BlotterWindowTracker.BlotterWindowType windowType;

    public BlotterWindowTracker.BlotterWindowType getWindowType() {
		return windowType;
	}

    @Override
	public boolean usesMosaicV2() {
		return ModernLookAndFeel.computeV2Active();
	}

	//-----------------------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------------------
	
    public BlotterTabPane(ActivatableContainer container) {
        super(container);

        final boolean live = BlotterManager.isLiveMode();

        // A listener is needed only when the first tab cannot supply a type: outside live mode,
        // with an empty container, or when initWindowType returns false.
        if (!live || container.getTabCount() < 1 || !initWindowType(container.getTab(0))) {
            // Listen for tab selection until the window type can be taken from a blotter tab.
            container.addTabListener(new TabListenerAdapter() {
                @Override
                public void onTabSelected(ActivatableContainer aTabbedPanel, Tab tabable) {
                    // The listener removes itself as soon as a type is known, or on the first
                    // selection outside live mode.
                    if (!BlotterManager.isLiveMode() || initWindowType(tabable)) {
                        container.removeTabListener(this);
                    }
                }
            });
        }
    }

    @Override
    protected JPopupMenu createPopupMenu() {
        return null;
    }

    @Override
    public void onAddTab() {
        final boolean simulated = BlotterManager.isSimulated();

        final ActivatableContainer tabbedPane = getContainer();
        if (tabbedPane != null) {
            // With multi-tab enabled, a blotter tab is opened for a chosen destination and in live
            // mode that ends the call; without multi-tab, or in simulation, the selected tab is
            // given this selector's window type.
            if (app().getBlotterModule().getTabManager().isMultiTabEnabled()) {
                openBlotterTab(tabbedPane, true);
                if (!simulated) {
                    return;
                }
            }
            assignWindowType(tabbedPane, getWindowType());
        }
    }

    private static ActionBase createMenuAction(ActivatableContainer container, BlotterTabPane tabPane) {
        return new BlotterTabMenuAction(Tags.BLOTTER_TAB_MENU, container, tabPane);
    }

    private static ActionBase createToolAction(ActivatableContainer container, BlotterTabPane tabPane) {
        return new BlotterTabToolAction(Tags.BLOTTER_TAB_TOOL, container, tabPane);
    }

    @Override
    public boolean acceptsTab(Tab tabable) {
    	final boolean simulated = BlotterManager.isSimulated();

    	boolean show;

        // For a tickets window in live mode, a ticket-aware tab that shows tickets is accepted at
        // once and skips the type match below; any other tab must be a blotter tab.
        if (windowType == BlotterWindowTracker.BlotterWindowType.TICKETS) {
        	show = tabable instanceof TicketAwareTab;

        	if (!simulated) {
        		if (show && ((TicketAwareTab) tabable).showsTickets()) {
        			return true;
        		}

        		show = tabable instanceof BlotterContext;
        	}
        }
        else {
        	show = tabable instanceof BlotterContext;
        }

        // In live mode a blotter tab is accepted only when its settings hold the same window type
        // as this selector; Objects.equals also counts two null types as a match.
        if (!simulated && show) {
            show = Objects.equals(((BlotterContext) tabable)
                .getSettings().getWindowType(), windowType);
        }

        return show;
    }

    /**
     * Only blotter tabs that allow it can be renamed.
     *
     * @param index the index of the tab to rename.
     */
    @Override
    public void startRename(int index) {
    	final boolean simulated = BlotterManager.isSimulated();

    	final Tab tabable = getContainer().getSelectedTab();
    	boolean serverTab = tabable instanceof BlotterContext;

    	// In live mode a non-blotter tab uses the inherited rename, a tab already being edited is
    	// left alone, and a blotter tab can be renamed only when it is renamable.
    	if (!simulated) {
    		if (!serverTab) {
    			super.startRename(index);
    			return;
    		}

    		if (getTabBar().getEditingIndex() == index) {
    			return;
    		}

    		serverTab = ((BlotterContext) tabable).isRenamable();
    	}

    	if (!serverTab) {
    		return;
    	}

        super.startRename(index);
        if (simulated) {
            super.startRename(index);
        }
    }

    @Override
    protected void applyTabName(int tabIdx, String newTabName) {
    	final boolean live = BlotterManager.isLiveMode();

        // disallow names that are not accepted, or that another tab already has
        if (live && !allowsAnyName()) {
            // The validator runs first; the loop then compares the new name with every title in
            // the tab bar, the edited tab's own title included, and stops at the first match.
            boolean validName = app().getTabNames().nameValidator().test(newTabName);

            for (int i = 0; validName && i < getTabBar().getTabCount(); i++) {
                if (UiUtils.textEquals(getTabBar().getTitleAt(i), newTabName)) {
                    validName = false;
                    break;
                }
            }

            if (!validName) {
                // Bail trying to edit this name.
            	UiUtils.showError(FrameDecorator.mainFrame(), Tags.INVALID_TAB_NAME.format(new String[] {newTabName}));
                return;
            }
        }

        // The new name is given to the tab, editing ends, and a blotter tab is then
        // registered again with the tab names.
        final Tab renamedTab = getContainer().getTab(tabIdx);
        // Only a blotter tab is registered again with the tab names after renaming; any other tab
        // just gets the new title.
        final BlotterContext platform = renamedTab instanceof BlotterContext ? (BlotterContext) renamedTab : null;
        BlotterSettings settings = platform != null ? platform
                .getSettings() : null;
        getContainer().getTab(tabIdx).setTitle(newTabName);
        getTabBar().stopEditing();

        // register the renamed tab
        if (platform != null) {
            app().getTabNames().register(platform);
        }
    }

    @Override
    protected int selectedTabIndex() {
        return getContainer().getTabPane().getSelectedIndex();
    }

    @Override
    protected Action getAddTabAction() {
        AddBlotterTabAction action = null;
        // Without multi-tab support no add action is offered and null is returned.
        if (app().getBlotterModule().getTabManager().isMultiTabEnabled()) {
            action = new AddBlotterTabAction(this, Tags.ADD_BLOTTER_TAB);
        }
        return action;
    }

    /**
     * Assigns a blotter window type to the selected blotter tab of a container.
     *
     * @param container  tab container, with at least one tab.
     * @param windowType The blotter window type to assign to the selected tab.
     */
    private static void assignWindowType(final ActivatableContainer container, final BlotterWindowTracker.BlotterWindowType windowType) {
        final Tab tabable = container.getSelectedTab();

        // A selected tab that is not a blotter tab is ignored; for a blotter tab the tab manager
        // does the assignment.
        if (tabable instanceof BlotterContext) {
            app().getBlotterModule().getTabManager().assignWindowType(container, (BlotterContext) tabable, windowType);
        }
    }

    /**
     * Opens a blotter tab for a destination chosen by the user, or selects a matching open tab.
     *
     * @param container tab container whose selected tab is a blotter tab.
     * @param newTab    whether a new tab is opened even if a matching tab exists.
     */
    static void openBlotterTab(final ActivatableContainer container, boolean newTab) {

    	final boolean simulated = BlotterManager.isSimulated();
        final Tab tabable = container.getSelectedTab();

        // In live mode the selected tab must be a blotter tab, because its class and settings are
        // used to match and create tabs below.
        if (!simulated && !(tabable instanceof BlotterContext)) {
            return;
        }

        final BlotterContext blotterWindowTab = (BlotterContext) container.getSelectedTab();

        Destination destination = null;

        // When the server uses destinations, the user picks one in a modal dialog, with a
        // destination listener attached only while the dialog is shown; otherwise a user name is
        // asked for and wrapped as a route destination.
        if (app().getServerInfo().usesDestinations()) {
            final DestinationDisplayDialog dialog = DestinationDisplayDialog
                    .create(UiUtils.activeFrame(), Tags.CHOOSE_DESTINATION.text());

            final DestinationHandle listener = new DialogDestinationListener(dialog);
            app().getDestinationService().addListener(listener);

            if (simulated || dialog.showModal()) {
                destination = dialog.getDestination();
            }
            // The listener is destroyed whether or not a destination was chosen, before any early
            // return.
            listener.destroy();
            if (destination != null) {
                // In live mode this returns when newTab is false and a tab for the same owner
                // name, type and tab class is already open; in simulation it returns whenever
                // newTab is true.
                if (simulated ? newTab : (!newTab && app().getTabWindowManager().hasTab(
                        destination.getOwner()
                                .getName(), destination.getType(), blotterWindowTab.getClass()))) {
                    return;
                }
            }
        } else {
            final String userName = UiUtils.askInput((Component) container, Language.get("Enter_username"), (String) null);
            destination = new Destination(RouteDestination.forUser(userName));
        }

        // In live mode a cancelled dialog or a destination with a blank id ends the call.
        if (!simulated && destination == null) {
            return;
        }

        final boolean noId = UiUtils.isBlank(destination.getId());
        if (!simulated && noId) {
            return;
        }

        // Chooses between selecting an open tab and adding a new one; in live mode an open tab is
        // selected only when newTab is false and a tab matching owner name, type and tab class
        // exists.
        final boolean showOpenTab;
        if (simulated) {
            showOpenTab = noId;
        } else {
            showOpenTab = !newTab && app().getTabWindowManager().hasTab(destination.getOwner().getName(),
                    destination.getType(), blotterWindowTab.getClass());
        }

        if (showOpenTab) {
            final Tab openedTab = app().getTabWindowManager().findTab(destination
                    .getOwner().getName(), destination.getType(), blotterWindowTab.getClass());
            // When the lookup finds no tab in live mode, a warning is shown instead of a
            // selection.
            if (simulated || openedTab != null) {
                app().getTabWindowManager().select(openedTab.getKey());
            } else {
                MessageBoxes.showWarning(container, Tags.BLOTTER_TAB_NOT_FOUND);
            }
            return;
        }

        // A new tab is added only when the selected tab's settings have a window type; it is built
        // from the destination and followed by a tab manager refresh, and without a type the call
        // falls through to the log line.
        if (blotterWindowTab.getSettings().getWindowType() != null) {
            container.addTab(new DefaultTab(BlotterContentFactory.getInstance().createContent(destination)));

            app().getBlotterModule().getTabManager().refreshTabs();
            if (!simulated) {
                return;
            }
        }
        LOG.info("Could not open new blotter tab since tabbed pane has no window type!");
    }

    /**
     * Find a blotter window type from a tabable.
     *
     * @param tabable - expect a blotter tabable. If not instance of BlotterContext, log and ignore.
     * @return true if the window type associated to the tabable, now or previously, is not null.
     */
    private boolean initWindowType(final Tab tabable) {
        final boolean live = BlotterManager.isLiveMode();

        // The type is taken only once, in live mode, from a blotter tab; later calls return
        // whether a type was stored before.
        if (live && this.windowType == null) {
            if (tabable instanceof BlotterContext) {
                this.windowType = ((BlotterContext) tabable)
                        .getSettings().getWindowType();
            } else {
            	LOG.info("Cannot init blotter window type from a non-blotter tabable!");
            }
        }
        return this.windowType != null;
    }

    public static TabContent createTabContent(ActivatableContainer container) {
    	return new BlotterTabContent(container);
    }

    /**
     * Package-level accessors that let the companion tab action and content classes reach the
     * private helpers of this class.
     */
    static boolean initWindowTypeOf(BlotterTabPane selector, Tab tabable) {
		return selector.initWindowType(tabable);
	}

    static void assignWindowTypeOf(ActivatableContainer container, BlotterWindowTracker.BlotterWindowType type) {
		assignWindowType(container, type);
	}

    static Logger getLog() {
    	return LOG;
    }

    static ActionBase menuActionFor(ActivatableContainer container, BlotterTabPane blotterTabSelector) {
    	return createMenuAction(container, blotterTabSelector);
    }

    static ActionBase toolActionFor(ActivatableContainer container, BlotterTabPane blotterTabSelector) {
    	return createToolAction(container, blotterTabSelector);
    }
}
