/*
 * Wraps one component in a BorderLayout panel and remembers its preferred and minimum sizes, so
 * the panel keeps reporting the last measured sizes after the content has been moved to another
 * parent. Both sizes are measured once in the constructor. Afterwards they are measured again on
 * each query, but only while TabUtils.flags() is null and the content is still a child of this
 * panel.
 */
package feature.tabs;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class CachedSizePanel extends JPanel {

    private final JComponent content;

    private Dimension cachedPreferredSize;

    private Dimension cachedMinimumSize;

    public CachedSizePanel(JComponent content) {
        super(new BorderLayout());
        this.content = content;
        add(this.content);
        // Measured right after the content is added, so the cached sizes already include it before
        // the first query.
        cachedPreferredSize = super.getPreferredSize();
        cachedMinimumSize = super.getMinimumSize();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension res = cachedPreferredSize;
        if (TabUtils.flags() == null) {
            // If the content now belongs to another container, the stored size is kept rather than
            // measuring this panel empty.
            if (content.getParent() == this) {
                res = super.getPreferredSize();
            }
            cachedPreferredSize = res;
        }
        return cachedPreferredSize;
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension res = cachedMinimumSize;
        if (TabUtils.flags() == null) {
            if (content.getParent() == this) {
                res = super.getMinimumSize();
            }
            cachedMinimumSize = res;
        }
        return cachedMinimumSize;
    }
}
