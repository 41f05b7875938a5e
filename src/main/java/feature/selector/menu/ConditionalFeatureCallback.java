/*
 * Marks the stored SelectorKind's node as selected in the stored NodeSelector's tree when the
 * result is accepted, then forwards the result to the next callback; all of this happens only
 * while MenuSupport reports flags.
 */
package feature.selector.menu;

import feature.selector.NodeSelector;
import feature.selector.SelectorKind;

final class ConditionalFeatureCallback implements SelectionCallback
{
    @Override
    public void onResult(final boolean accepted)
    {
        if (MenuSupport.getFlags() != null)
        {
            // A rejected result skips the tree change but is still passed on to next.
            if (accepted)
            {
                menu.beginUpdate();
                menu.getTree().find(feature).setSelected(true);
                menu.endUpdate();
            }
            next.onResult(accepted);
        }
    }

    final NodeSelector menu;
    final SelectorKind feature;
    final SelectionCallback next;

    ConditionalFeatureCallback(NodeSelector menu1, SelectorKind wid, SelectionCallback menucallback)
    {
        menu = menu1;
        feature = wid;
        next = menucallback;
    }
}
