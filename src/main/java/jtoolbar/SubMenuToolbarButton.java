/*
 * A toolbar item with a second, round button placed after it, whose icon draws a circle status.
 * Text and visibility requests from the CircleStatus interface go to that round button. The item's
 * own button and the round button fire the same listener. The preferred width adds the round
 * button's width to the item's width and keeps the item's height, and font changes are passed on
 * to the round button.
 */
package jtoolbar;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SwingConstants;

import veldaren.ButtonWithCircleStatus;
import veldaren.CircleStatus;
import veldaren.CircleStatusIcon;
import veldaren.SubMenuRoundButtonUI;

import jutils.StringUtils;

import jclient.page.Page;
import trader.common.ContextKey;
import trader.tab.PageTracker;

// Toolbar button with an extra button next to it whose icon
// is a circle status indicator.

public class SubMenuToolbarButton extends ToolbarItemBase implements CircleStatus {
    
    private final JButton button;

    public SubMenuToolbarButton(ToolbarBase toolbar, PageTracker tab, ContextKey metaKey, String text,
            String tooltip, ToolbarMenuEntry[] mouseHandlerList, Page backendLocation, ActionListener listener){
            super(toolbar, tab, metaKey, text, tooltip, mouseHandlerList, backendLocation);
            
            // Runs before the final round-button field is assigned, so an override must not touch
            // that button.
            initComponents();
            
            button = new CtciLoginThread(this);
            button.setUI(new SubMenuRoundButtonUI());
            // The status icon is told about the button it sits on, so it can draw relative to it.
            button.setIcon(new CircleStatusIcon(this, ButtonWithCircleStatus.Schema.MODERN_MOSAIC_TOOLBAR, button, 0));
            button.setHorizontalTextPosition(SwingConstants.CENTER);
            // Centered text positions place any status text over the circle icon.
            button.setVerticalTextPosition(SwingConstants.CENTER); 
            this.add(button);
            // Both buttons notify the same listener, so it must handle events from either source.
            this.getButton().addActionListener(listener);
            button.addActionListener(listener);
        }

    @Override
    public Dimension getPreferredSize() {
        final Dimension parentPrefSize = super.getPreferredSize();
        final Dimension buttonPrefSize = this.button.getPreferredSize();
        // Worked example: an item preferring 80x24 and a round button preferring 20x18 give
        // 100x24.
        int width = parentPrefSize.width + buttonPrefSize.width;
        int height = parentPrefSize.height;
        return new Dimension(width, height);
    }
    public void initComponents () {}

    @Override
    public void setButtonVisible(boolean visible) {
        button.setVisible(visible);  
    }

    @Override
    public void setButtonText(String text) {
       button.setText(text);
      
    }


    @Override
    public boolean hasText() {
        final int[] flags = ToolbarButton.getFlags();
        int value = StringUtils.isEmpty(this.button.getText()) ? 1 : 0;
        // With non-null flags, empty text gives false and otherwise the length must exceed 1: "A"
        // gives false and "AB" gives true.
        if (flags != null) {
            if (value != 0) {
                return false;
            }
            value = this.button.getText().length();
        }
        if (flags == null) {
            return value != 0;
        }
        return value > 1;
    }


    @Override
    protected LayoutManager createLayout() {
        return new ToolbarButtonLeftLayout(this);
    }

    @Override
    public void setFont(final Font font) {
        final int[] flags = ToolbarButton.getFlags();
        super.setFont(font);
        final JButton button = this.button;
        // The only time the final field can be null is before the constructor assigns it, so a
        // call made during construction skips the round button.
        if (flags != null) {
            if (button == null) {
                return;
            }
        }
        this.button.setFont(font);
    }

    /**
     * Package-level access to the round button, which has no public getter.
     */
    static JButton getButton(SubMenuToolbarButton owner) {
		return owner.button;
	}
    
}
