/*
 * Menu layout in which only the owner's selected component is counted at the fixed item height
 * when the scroll-bar need is computed.
 */
package feature.selector.menu;

import javax.swing.JComponent;

class SelectedItemLayout extends ScrollableMenuLayout<ClientComponent> {

    final SelectorMenu owner;
    
    SelectedItemLayout(SelectorMenu owner, ClientComponent component, int minWidth, int delay) {
        super(component, minWidth, delay);
        this.owner = owner;
    }


    @Override
    protected boolean accepts(JComponent component) {
        return component == SelectorMenu.selectedComponentOf(owner);

    }

}
