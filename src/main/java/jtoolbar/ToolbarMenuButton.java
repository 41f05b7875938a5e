package jtoolbar;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import pelbetec.HotkeyMgr;
import veldaren.plaf.MenuIcons;

/**
 * Toolbar button that opens popup menu when clicked upon.
 */
public class ToolbarMenuButton extends JButton implements DropDownButton {

    final ActionHandler owner;
     
    @Override
    public JPopupMenu getPopupMenu() {
    	
        return ActionHandler.getPopup(owner);
    }

    @Override
    public AbstractButton getButton() {
        return this;
    }
    
    public ToolbarMenuButton(ActionHandler d, HotkeyMgr hotkeyMgr,
                             ToolbarMenuEntry[] handlers) {
        // The icon comes from the owner's icon key at default size; updateIconSize replaces it
        // when the font changes.
        super(MenuIcons.getIcon(ActionHandler.getIconKey(d)));

        ToolbarMenuButton menuButton = this;
        this.owner = d;

        // tooltip of the first handler, a blank one otherwise
        menuButton.setToolTipText(handlers.length > 0 && handlers[0] != null ? handlers[0].getTooltip() : " ");
        // create the popup menu and fill it with the handlers' components
        ActionHandler.setPopup(d, menuButton.createPopupMenu());
        // createPopupMenu is overridable and runs here, before subclass fields are assigned. The
        // invoker is this button.
        ActionHandler.getPopup(d).setInvoker(menuButton);
        for (int i = 0; i < handlers.length; i++) {
            // Null handlers and handlers that return no component are skipped, so the popup may
            // stay empty.
            if (handlers[i] == null) continue;
            JComponent c = handlers[i].createComponent(hotkeyMgr, ActionHandler.getMenuContext(d));
            if (c != null) ActionHandler.getPopup(d).add(c);
        }

        menuButton.addMouseListener(new MenuButtonPressListener(menuButton, d));

        // The button gets a 1-pixel empty border.
        menuButton.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    }

    // creates popup menu displayed by this button, may be customized by subclass
    protected JPopupMenu createPopupMenu() {
        return new ToolbarPopupMenu(this);
    }

    /**
     * Opens the popup menu if the button is enabled.
     */
    @Override
    public void doClick() {
    	ToolbarMenuButton menuButton = this;
        // A disabled button does nothing. An enabled one shows the owner's popup instead of firing
        // its action listeners.
        if (!menuButton.isEnabled()) return;

        menuButton.owner.showPopup();
    }

    /**
     * Returns the owner's custom tooltip if it has one, the button's own otherwise.
     *
     * @param mouseEvent mouse event
     * @return tooltip description
     */
    @Override
    public String getToolTipText(MouseEvent mouseEvent) {
    	ToolbarMenuButton menuButton = this;
        // The owner's custom tooltip takes precedence over the one set in the constructor.
        if (ActionHandler.hasCustomTooltip(menuButton.owner)) {
            return ActionHandler.getCustomTooltip(menuButton.owner);
        }

        return super.getToolTipText(mouseEvent);
    }

    @Override
    public void setFont(Font font) {
    	ToolbarMenuButton menuButton = this;  	
        super.setFont(font);

        // setFont is also called by the JButton constructor, before owner is set
        if (menuButton.owner == null || ActionHandler.getPrimaryButton(menuButton.owner) == null) {
            return;
        }
        // The icon follows the font size, and the owner is laid out again because the button's
        // width changed.
        menuButton.updateIconSize(font.getSize());
        menuButton.doLayout();

        menuButton.owner.doLayout();
    }

    /**
     * Updates the icon and width of the button to the given font size.
     * @param size font size
     */
    protected void updateIconSize(int size) {
        this.setIcon(MenuIcons.getIcon(ActionHandler.getIconKey(this.owner), size));
        // The width is three times the font size and the height is kept: a 12-point font gives a
        // width of 36.
        setPreferredSize(new Dimension(size * 3, getPreferredSize().height));
    }
}
