/*
 * Click-trader size action with a step of +1. The public constructor registers ACTION_NAME for
 * both names, and the protected one lets a subclass pass its own action name.
 */
package pelbetec;

import ji18n.Language;

/**
 * pelbeTec clicktrader size action increments the size
 */
public class IncreaseSizeAction extends ClickTraderSizeAction {
    public static final String ACTION_NAME = "Increase_Order_Size";

    @Override
    public int getStep() {
        return 1;
    }

    @Override
    public String getTitle() {
        return Language.get(ACTION_NAME);
    }

    public IncreaseSizeAction() {
        super(ACTION_NAME, ACTION_NAME);
    }

    protected IncreaseSizeAction(String actionName) {
        super(actionName);
    }
}
