/*
 * Key presses become a toggle of the owner's popup; nothing happens while the owner's button is
 * disabled, and other keys pass through untouched.
 */
package com.ib.jolt.gui.components.expandable;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Opens or closes the popup of the button on space, enter or arrow down. */
class ButtonKeyListener extends KeyAdapter {

    final ButtonWithPopup owner;

    ButtonKeyListener(ButtonWithPopup owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_SPACE:
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_DOWN:
                if (owner.getButton().isEnabled()) {
                    owner.switchPopupVisibility();
                    // Consumed only when acted on, so later listeners see the key as already
                    // handled.
                    e.consume();
                }
                break;
            default:
                break;
        }
    }
}
