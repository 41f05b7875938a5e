package feature.ui;

import javax.swing.JTree;

/**
 * Told when the filter of a tree changes; changed is false when the filter ran but kept the
 * same nodes.
 */
public interface FilterListener {
    void onFilterChanged(JTree tree, boolean changed);
}
