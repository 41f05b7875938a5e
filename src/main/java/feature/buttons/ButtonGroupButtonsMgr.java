/*
 * Supplies a read-only button manager whose default buttons are the valid configured buttons of
 * the frame's settings that the client's permissions accept, each rewrapped as a
 * ConfigurableButtonForGridLayout.
 */
package feature.buttons;

import jclient.ClientContext;

import trader.configuration.data.button.ArButton;
import trader.configuration.data.button.ButtonsMgr;
import trader.configuration.data.button.ConfigurableButton;
import trader.configuration.data.button.ConfigurableButtonForGridLayout;

/**
 * 所有按钮组内的按钮序列
 */
public class ButtonGroupButtonsMgr extends ButtonsMgr {

    private static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public ArButton getDefaultButtons() {
        return collectAcceptedButtons();
    }

    /** 获得Buttons列表,并只取我们希望的 */
    public static ArButton collectAcceptedButtons() {
        ArButton answer = new ArButton();
        int[] ev = ButtonGroupSettings.getGuard();

        // Invalid buttons are pruned from the frame's global button set before the permission
        // filter runs.
        ButtonsMgr based = getClient().getFrame().getSettings().getButtonsSet().pruneInvalid();
        if (ev != null || based != null) {
            for (ConfigurableButton based2 : based.getButtons()) {
                boolean accepted = getClient().getPermissions().acceptsUI(based2.getAction());
                if (ev == null && accepted) {
                    answer.add( new ConfigurableButtonForGridLayout(based2));
                }
                if( ev != null ){ break; }
            }
        }

        return answer;
    }
}
