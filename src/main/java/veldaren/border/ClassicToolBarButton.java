/*
 * A toolbar button tied to the fixed theme key "Classic". Its constructor tags it with a UI key
 * built from that theme key, and each UI refresh pushes the key into a ThemedButtonUI.
 */
package veldaren.border;

import javax.swing.Action;
import javax.swing.plaf.ButtonUI;

import jtoolbar.ToolbarItemComponent;

import veldaren.RoundedToolButton;
import veldaren.plaf.ColorShiftUI;
import veldaren.plaf.ThemedButtonUI;

import jutils.StringUtils;

import trader.common.ContextKey;

public class ClassicToolBarButton extends ToolbarItemComponent implements ColorShiftUI {

    @Override
    public String getThemeKey() {

        return "Classic";
    }

    @Override
    public void setThemeKey(String k) {
        //NO-OP
    }

    public ClassicToolBarButton(Action action, ContextKey ck, String text) {

        super(action, ck, text);
        putClientProperty("CUSTOM_UI_KEY", getThemeKey() + "ToolBarButton");
    }

    @Override
    protected RoundedToolButton createButton(Action act) {

        return super.createButton(act);
    }

    @Override
    protected void updateButtonUi() {

        super.updateButtonUi();

        StringUtils[] state = EdgeLineBorder.getState();
        ButtonUI ui = getButton().getUI();

        // While no shared state is set, a button UI that is not a ThemedButtonUI is left as the
        // superclass installed it.
        if (state == null) {

            if (!(ui instanceof ThemedButtonUI)) {

                return;
            }

        }

        ((ThemedButtonUI) ui).setTheme(getThemeKey());
    }

}
