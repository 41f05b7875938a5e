package jtoolbar;

import feature.mainwin.ToolbarType;
import feature.selector.SelectorHelper;

import java.util.HashMap;
import java.util.Map;

import javax.swing.border.EmptyBorder;

import jclient.ClientContext;
import jclient.CompactToolbar;
import jclient.page.IconFactory;
import twslaunch.trader.common.Disposable;

/**
 * Holds the toolbars of one owner, one per toolbar type, and tracks which of
 * them is the current one.
 */
public class ToolbarHolder implements Disposable {

    // caches separate toolbar per type
    private final Map<ToolbarType, JtsToolbar>  toolbarsByType = new HashMap<>();

    // easy access to current toolbar
    private JtsToolbar currentToolbar;
    
    public JtsToolbar getCurrentToolbar() {
		return currentToolbar;
	}

	/**
	 * This is the type of currentToolbar. applyEvent compares it with defaultType() to detect a
	 * changed setting.
	 */
	private ToolbarType currentType;

    // owner of this toolbar
    private final OkAction owner;

    // selector helper for this toolbar
    private final SelectorHelper selector = new SelectorHelper();

    private ToolbarHolder(OkAction owner) {
        this.owner = owner;
    }

    // package level access for the manager
    ToolbarHolder(OkAction owner, RevalidateTask marker) {
        // Only the owner is stored here; the toolbars are built later by initialize.
        this(owner);
    }

    /**
     * Returns the toolbar type to use
     * @return toolbar type per current settings
     */
    private static ToolbarType defaultType() {
        // The setting is read on every call, so a change to compact mode is seen on the next
        // applied event.
        return IconFactory.isCompactMode() ? ToolbarType.COMPACT : ToolbarType.DEFAULT;
    }

    /**
     * Creates both toolbars and selects the one to use.
     */
    private void initToolbars() {
        // creates both toolbars up-front
        toolbarsByType.put(ToolbarType.DEFAULT, createToolbar(ToolbarType.DEFAULT));
        // Both types are built up front, so a switch only swaps references and never creates a
        // toolbar while an event is being applied.
        toolbarsByType.put(ToolbarType.COMPACT, createToolbar(ToolbarType.COMPACT));

        // select default toolbar to use
        currentType = defaultType();
        currentToolbar = toolbarsByType.get(currentType);
    }

    // factory method for toolbars of the given type
    private JtsToolbar createToolbar(ToolbarType type) {
    	// Both types are registered with this holder's single selector helper, which destroy
    	// releases before the toolbars.
    	JtsToolbar toolbar = (type == ToolbarType.COMPACT)?createCompactToolbar():createDefaultToolbar();

    	// apply the client's current button style
    	toolbar.setButtonStyle(ClientContext.getInstance().getButtonStyle());

    	toolbar.setFloatable(false);

    	// register the toolbar with its selector helper
    	ToolbarManager.getClient().getSelectionManager().getComponentRegistry().register(toolbar, selector);

    	return toolbar;
    }

    // creates compact toolbar, a subclass of the default toolbar
    private static JtsToolbar createCompactToolbar() {
          CompactToolbar compactToolbar = new CompactToolbar(ToolbarType.COMPACT.getDisplayName(), false);
          // The compact toolbar gets a 3-pixel empty margin on every side.
          compactToolbar.setBorder(new EmptyBorder(3, 3, 3, 3));
          return compactToolbar;
    }

    private static JtsToolbar createDefaultToolbar() {
        return new JtsToolbar(ToolbarType.DEFAULT.getDisplayName(), false);
    }

    private void revalidateToolbar() {
        this.getCurrentToolbar().revalidate();
    }

    /**
     * Applies an event to the current toolbar, switching toolbars first
     * if the toolbar type setting changed.
     *
     * @param event event to apply
     */
    private void applyEvent(BotAction event) {
        // check if toolbar type changed, and if so, switch it
    	ToolbarHolder holder = this;
        // The switch happens only when the setting differs. beforeSwitch runs while the old
        // toolbar is still current, and afterSwitch runs once the new one is current.
        if (holder.currentType != defaultType()) {
            // let the owner prepare for the switch
        	holder.owner.beforeSwitch();

            holder.currentType = defaultType();
            holder.currentToolbar = holder.toolbarsByType.get(holder.currentType);

            // let the owner finish the switch
            holder.owner.afterSwitch();
        }

        // apply update
        holder.getCurrentToolbar().applyEvent(event);
    }

    /**
     * Public property inquirer.
     *
     * @return true if Toolbar currently visible
     */
    public boolean isVisible2() {
        // Reports only the current toolbar; the other type keeps its own visibility.
        return this.getCurrentToolbar().isVisible();
    }

    /**
     * Public property mutator.
     *
     * @param on if true, toolbar is turned visible, invisible otherwise
     */
    public void setToolbarVisible(boolean on) {
        // Affects only the current toolbar. After a type switch, the newly current one keeps
        // whatever visibility it had.
        this.getCurrentToolbar().setVisible(on);
    }

    @Override
    public void destroy() {        
        // Only the map is cleared. currentToolbar still refers to a destroyed toolbar, so the
        // holder must get no events after this.
        selector.destroy();

        for (JtsToolbar toolbar : toolbarsByType.values()) {
            toolbar.destroy();
        }

        // release all cached references to toolbar instances
        toolbarsByType.clear();
    }

    public boolean isCurrentType(ToolbarType type)  {
        return currentType==type;
    }

    /**
     * The static package entry points let manager helpers call private instance methods.
     */
    static void revalidate2(ToolbarHolder holder) {
        holder.revalidateToolbar();
    }
    
    static void applyEvent(ToolbarHolder holder, BotAction event) {
        holder.applyEvent(event);
    }
    
    static void initialize(ToolbarHolder holder) {
        holder.initToolbars();
    }
}
