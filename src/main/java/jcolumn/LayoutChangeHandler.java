/*
 * Layout-manager listener that destroys its LayoutLink whenever customizeExtra reports either
 * linked layout, compared by identity; customize does nothing, and other layouts are ignored.
 */
package jcolumn;

class LayoutChangeHandler implements LayoutCustomizer {
    final LayoutLink owner;
    
    LayoutChangeHandler(LayoutLink owner) {
        this.owner = owner;
    }
    
    @Override
    public void customize(Layout layout) {
        
    }
    
    @Override
    public void customizeExtra(Layout layout) {
        if (layout == LayoutLink.layoutAOf(owner)) {
            owner.destroy();
            return;
        }
        if (layout != LayoutLink.layoutBOf(owner))
            return;
        owner.destroy();
    }
}
