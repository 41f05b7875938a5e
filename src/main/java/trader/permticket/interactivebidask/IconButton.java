/*
 * Button showing the icon of a context key, styled through the shared UI factory and button style,
 * whose icon can be swapped for a scaled copy of that key's icon.
 */
package trader.permticket.interactivebidask;

import javax.swing.AbstractButton;
import javax.swing.JButton;

import veldaren.plaf.ComponentUiFactory;
import veldaren.plaf.PanelDecorator;

import trader.common.ComponentUtils;
import trader.common.ContextKey;

class IconButton extends JButton {

    private final ContextKey        source;
    private       int               level  = 0;
    
    public IconButton(ContextKey source) {
        this.source = source;
        setUI(ComponentUiFactory.createUI(this));
        ComponentUtils.applyButtonStyle((AbstractButton) this);
        setIcon(source.getIcon());
    }
    
    public void setLevel(final int value) {
        if (level == value) {
            return;
        }
        // Only a positive level rescales; zero or a negative value leaves both the icon and the
        // stored level as they were.
        if (value > 0) {
            setIcon(PanelDecorator.scaleIcon(source.getIcon(), value));
            level = value;
        }
    }
}
