/*
 * Replaces the action of toolbar buttons, their popup-menu buttons and popup items with a
 * MenuButtonAction that keeps the button's previous action, its listeners and its enabled state.
 * wrapWithListener looks up the named feature in the client's selector tree to decide which parts
 * of a ToolbarButton to wrap, and each constructor call takes over the button it is given. On a
 * click, actionPerformed passes the stored state to runAction. runAction resolves the feature,
 * notifies the optional handler, and then either shows the popup menu or offers the feature's
 * choices through MenuSupport.
 */
package feature.selector.menu;

import feature.selector.ActionMapper;
import feature.selector.Feature;
import feature.selector.MFeature;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import jclient.ClientContext;

import pelbetec.HotkeyComponent;

import jtoolbar.ToolbarButton;

import veldaren.PersistentButton;

import trader.action.NamedWindowAction;
import trader.action.WindowAction;
import trader.action.WrappedAction;

public class MenuButtonAction extends AbstractAction {
    private final AbstractButton button;
    private final JPopupMenu popupMenu;
    private final ActionListener[] actionListeners;
    private final MouseListener[] mouseListeners;
    private final Action action;
    private final ActionHandler callback;
    private String featureName;
    /**
     * Set only through pin. It makes runAction take the feature name from a NamedWindowAction and
     * confirm multi features without showing choices.
     */
    private boolean pinned;
    private final boolean wasEnabled;
    private final boolean persistent;
    
    public String getFeatureName() {
        return featureName;
    }

    private static ClientContext getClient(){
        return ClientContext.getInstance();
    }

    /** The client session the menu buttons act on. */
    static ClientContext getClientInstance() {
        return getClient();
    }

    public static void wrap(String featureName, Component button) {
        wrapWithListener(featureName, button, null);
    }

    /**
     * Wraps the inner button of a ToolbarButton with no feature name and marks it pinned. Any
     * other component throws ClassCastException.
     */
    public static void pin(Component button) {
        MenuButtonAction action = new MenuButtonAction(null, ((ToolbarButton) button).getButton(), null, null);
        action.pinned = true;
    }

    public static void wrapWithListener(String featureName, Component button, ActionHandler listener) {
        Feature feature;
        Action action;
        if (button instanceof ToolbarButton) {
            feature = getClient().getSelector().getTree().findFeature(featureName);
            boolean persistent = true;
            boolean single = true;
            // A multi MFeature is replaced by its target. The main button is then wrapped as
            // non-persistent, only when the target is not multi itself, and its popup menu is left
            // alone.
            if (feature instanceof MFeature && feature.isMulti()) {
                feature = ((MFeature) feature).getTarget();
                persistent = false;
                single = !feature.isMulti();
            }
            if (single) {
                // The original action is read before the constructor below replaces it with the
                // wrapper.
                action = ((ToolbarButton) button).getButton().getAction();
                new MenuButtonAction(featureName, ((ToolbarButton) button).getButton(), null, listener, persistent);
                if (persistent) {
                    JPopupMenu menu = ((ToolbarButton) button).getPopupMenu();
                    if (menu != null) {
                        new MenuButtonAction(featureName, ((ToolbarButton) button).getMenuButton(), menu, listener);
                        for (int i = 0; i < menu.getComponentCount(); i++) {
                            if (menu.getComponent(i) instanceof AbstractButton) {
                                String name = featureName;
                                // When the original action is an ActionMapper, each menu item gets
                                // the name mapped from its own action, falling back to featureName
                                // when the mapping gives null.
                                if (action instanceof ActionMapper) {
                                    Action menuAction = ((AbstractButton) menu.getComponent(i)).getAction();
                                    name = ((ActionMapper) action).map(menuAction);
                                }
                                if (name == null) {
                                    name = featureName;
                                }
                                new MenuButtonAction(name, (AbstractButton) menu.getComponent(i), null, listener);
                            }
                        }
                    }
                }
            }
        }
        // This check is separate from the ToolbarButton branch, so it runs whatever that branch
        // did.
        if (button instanceof AbstractButton) {
            new MenuButtonAction(featureName, (AbstractButton) button, null, listener);
        }
    }

    public Action getWrappedAction() {
        return action;
    }

    private MenuButtonAction(String featureName, AbstractButton button, JPopupMenu popupMenu, ActionHandler callback) {
        // A PersistentButton is wrapped as non-persistent, and any other button as persistent.
        this(featureName, button, popupMenu, callback, !(button instanceof PersistentButton) );
    }

    private MenuButtonAction(String featureName, AbstractButton button, JPopupMenu popupMenu, ActionHandler callback, boolean persistent) {
        super(button.getText());
        this.wasEnabled = button.isEnabled();
        this.callback = callback;
        this.popupMenu = popupMenu;
        this.persistent = persistent;
        action = button.getAction();
        // The action listeners are removed from the button below, so this copy is the only place
        // that still holds them.
        actionListeners = button.getActionListeners().clone();
        mouseListeners = button.getMouseListeners();
        this.button = button;

        // setAction configures the button from this action, which carries no icon, so the original
        // icon is saved and put back afterwards.
        Icon icon = this.button.getIcon();

        this.featureName = featureName;
        int i;
        for (i = 0; i < actionListeners.length; i++)
            button.removeActionListener(actionListeners[i]);
        // Only persistent wraps remove the button's MouseAdapter listeners, and other mouse
        // listeners stay in place.
        if( persistent ) {
            for (i = 0; i < mouseListeners.length; i++)
                if (mouseListeners[i] instanceof MouseAdapter)
                    button.removeMouseListener(mouseListeners[i]);
        }
        this.button.setAction(this);
        this.button.setIcon(icon);
    }


    @Override
	public boolean isEnabled() {
		// Follows the wrapped action's enabled state when there is one.
		return action == null ? super.isEnabled() : action.isEnabled();
	}

	@Override
	public void actionPerformed(ActionEvent event) {
        // The event must be non-null and must have a Component source, because of this cast.
        HotkeyComponent dialog = (HotkeyComponent) SwingUtilities.getAncestorOfClass(HotkeyComponent.class, (Component) event.getSource());
        JFrame mainWindow = ClientContext.getInstance().getMainFrame();
        Runnable callback = new DispatchRunnable(this, event, dialog, mainWindow);
        // The returned name is stored, so a name a pinned action takes from a NamedWindowAction
        // replaces featureName for later clicks.
        featureName = runAction(event, button, featureName, pinned, action, callback, popupMenu, this.callback);
    }
	
	public static String runAction(ActionEvent event, AbstractButton button, String featureName, boolean pinned, Action action, Runnable owner, JPopupMenu popupMenu, ActionHandler callback){
        String myFeatureName = featureName;
        if( pinned ){
            if( action instanceof WrappedAction ){
                WindowAction windowAction = ((WrappedAction) action).getWindowAction();
                if( windowAction instanceof NamedWindowAction ){
                    myFeatureName = ((NamedWindowAction) windowAction).getName();
                }
            }
        }
        Feature feature = getClient().getSelector().getTree().findFeature(myFeatureName);
        // Any MFeature is unwrapped to its target here, whether it is multi or not.
        if (feature instanceof MFeature) {
            feature = ((MFeature) feature).getTarget();
        }
        final Feature target = feature;
        if ( callback != null) {
            callback.onPrimary(event);
        }
        // With a popup menu, a dispatch listener is attached and the menu opens at the button's
        // lower-left corner, with y equal to the button's height.
        if (popupMenu != null) {
            popupMenu.addPopupMenuListener(new ActionDispatchListener(popupMenu, callback, event));
            popupMenu.show(button, 0, button.getHeight());
        } else {
            // An unknown feature name ends the call after the handler has already been notified.
            if (target == null) {
                return myFeatureName;
            }
            final ConfirmListener listener = new FeatureConfirmListener(target, owner, callback, event);
            // Pinned multi features confirm at once, and everything else shows the target's
            // choices through MenuSupport.
            if (pinned && target.isMulti()) {
                listener.onOK();
            } else {
                MenuSupport.show(button, listener, target.getChoices());
            }
        }
        return myFeatureName;
    }

    // Access for the dispatch task.

    static ActionListener[] getActionListeners(MenuButtonAction action) {
        return action.actionListeners;
    }

    static ActionHandler getCallback(MenuButtonAction action) {
        return action.callback;
    }

    static boolean getWasEnabled(MenuButtonAction action) {
        return action.wasEnabled;
    }
}
