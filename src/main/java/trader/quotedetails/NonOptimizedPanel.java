/*
 * A JPanel that reports its children may overlap, so Swing paints through all of them instead of
 * taking the optimized path.
 */
package trader.quotedetails;

import javax.swing.JPanel;

class NonOptimizedPanel extends JPanel {
    final ColumnHeaderPanel header;
    
    NonOptimizedPanel(ColumnHeaderPanel header) {
        this.header = header;
    }
    
    @Override
    public boolean isOptimizedDrawingEnabled() {
        return false;
    }
}
