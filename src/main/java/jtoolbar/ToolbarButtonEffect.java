/*
 * Paint effect that redraws the owner's button through its EffectButtonUI, preferring the active
 * button and falling back to the main one.
 */
package jtoolbar;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.plaf.ButtonUI;

import veldaren.plaf.EffectButtonUI;
import twslaunch.veldaren.effect.PaintEffect;

// paints the effect of a ToolbarItemComponent's button
class ToolbarButtonEffect extends PaintEffect {

    final ToolbarItemComponent owner;

    ToolbarButtonEffect(ToolbarItemComponent owner) {
        this.owner = owner;
    }

    public void paintEffect(Graphics g, Component c) {
        if (c == owner) {
            AbstractButton b = owner.getActiveButton();
            if (b == null) {
                b = owner.getButton();
                if (b == null) return;
            }

        	ButtonUI ui = b.getUI();

            if (!(ui instanceof EffectButtonUI)) {
                return;
            }

            // Moves the origin to the button's position inside the owner, so the UI paints in the
            // button's own coordinates; other components and other UIs are skipped.
            g.translate(b.getX(), b.getY());
            ((EffectButtonUI) b.getUI()).update(g, b);
        }
    }
}
