package feature.advisorsetup.groups;

import javax.swing.JComponent;

/**
 * The container of an allocations panel: it gives the separators placed between the button
 * groups of the panel's toolbar, in its own style.
 */
interface ItemList
{
    /** A new separator for the toolbar. */
    JComponent createSeparator();
}
