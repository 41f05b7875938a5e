package veldaren;

import veldaren.plaf.JtsRoundedButtonUI;

/**
 * Look of the round toolbar buttons that open a sub menu: a fully rounded, filled background.
 */
public class SubMenuRoundButtonUI extends JtsRoundedButtonUI {

    @Override
    protected float getArcRatio() {
        return 1.0f;
    }
}
