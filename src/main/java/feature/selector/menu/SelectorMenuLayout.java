/*
 * Menu layout for a SelectorMenu that counts separators, and menu items whose ScrollBarUI state is
 * visible, at the fixed item height. It also sets the owner's feature again before each
 * measurement.
 */
package feature.selector.menu;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.plaf.ButtonUI;

import veldaren.plaf.ScrollBarUI;

class SelectorMenuLayout extends ScrollableMenuLayout<ClientComponent> {

    final SelectorMenu owner;
    
    SelectorMenuLayout(SelectorMenu owner, ClientComponent component, int minWidth, int delay) {
        super(component, minWidth, delay);
        this.owner = owner;
    }

    @Override
    protected boolean accepts(JComponent component) {
        if(component instanceof JMenuItem ) {
            ButtonUI ui = ((JMenuItem) component).getUI();
            if( ui instanceof ScrollBarUI ){
                return ((ScrollBarUI) ui).getState().isVisible();
            }else{
                // Menu items with any other UI are counted at their own preferred height.
                return false;
            }
        }
        return component instanceof JSeparator;
    }
    
    @Override
    protected void updateScrollBar() {
        // Calls setFeature with the owner's current feature and true before the base class
        // measures the panel's items.
        owner.setFeature(SelectorMenu.featureOf(owner), true);
        super.updateScrollBar();
    }

}
