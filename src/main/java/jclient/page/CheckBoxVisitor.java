package jclient.page;

import java.awt.Component;

import twslaunch.trader.common.traverse.ComponentVisitor;

/** Hands each status checkbox found in the panel's component tree to the action. */
class CheckBoxVisitor implements ComponentVisitor {

    final SlbReturnRecallPanel owner;
    final CheckBoxAction action;

    CheckBoxVisitor(SlbReturnRecallPanel owner, CheckBoxAction action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void visitComponent(Component component) {
        if (component instanceof StatusCheckBox) {
            action.apply((StatusCheckBox) component);
        }
    }
}
