package com.ib.jolt.gui.components;

import java.awt.Component;
import java.awt.Window;

import javax.swing.LayoutFocusTraversalPolicy;

/** The dialog's usual focus order, but the given component takes the focus first when it can. */
class InitialFocusTraversalPolicy extends LayoutFocusTraversalPolicy {
    private static final long serialVersionUID = 1L;

    private final Window dialog;
    private final Component initial;

    InitialFocusTraversalPolicy(Window dialog, Component initial) {
        this.dialog = dialog;
        this.initial = initial;
    }

    @Override
    public Component getInitialComponent(Window window) {
        if (window == dialog && initial != null && initial.isFocusable() && initial.isShowing()) {
            return initial;
        }
        return super.getInitialComponent(window);
    }
}
