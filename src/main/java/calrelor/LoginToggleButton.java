/*
 * Toggle button for the login frame with style value 4, a background taken from a UIManager key,
 * and highlighting whenever login mode is enabled.
 */
package calrelor;

import java.awt.Color;

import javax.swing.UIManager;

import twslaunch.jclient.LoginMode;
import twslaunch.veldaren.ExpiryFilter;

class LoginToggleButton extends ExpiryFilter {
    final GatewayLoginFrame frame;
    LoginToggleButton(GatewayLoginFrame r, String hotKey, String tooltip) {
        super(hotKey, tooltip);
        this.frame = r;
    }

    protected Color getBackgroundColor() {
        return UIManager.getColor("CalreLorLoginToggleButton.background");
    }

    protected int getStyle() {
        return 4;
    }

    protected boolean isHighlighted() {
        return LoginMode.isEnabled();
    }
}
