/*
 * On a positive result, switches the client selector to multiple selection and selects each
 * SelectorKind in the stored set whose node exists in the tree. It then ends the selector's
 * update.
 */
package feature.selector.menu;

import feature.selector.Feature;
import feature.selector.NodeSelector;
import feature.selector.SelectionMode;
import feature.selector.SelectorKind;

import java.util.HashSet;
import java.util.Iterator;

import jutils.StringUtils;

final class FeatureSelectionCallback implements SelectionCallback
{
    @Override
    public void onResult(final boolean ok)
    {
        StringUtils[] flags = MenuSupport.getFlags();
        if (ok)
        {
            final NodeSelector tree = MenuSupport.getClientInstance().getSelector();
            tree.setMode(SelectionMode.MULTIPLE);
            for (Iterator iterator = features.iterator(); iterator.hasNext(); )
            {
                final SelectorKind wid = (SelectorKind) iterator.next();
                final Feature feature = tree.getTree().find(wid);
                // Without flags the loop returns at its first element, before selecting it and
                // before endUpdate. An empty set skips the loop and still reaches endUpdate.
                if (flags == null)
                    return;
                if (feature != null)
                    feature.setSelected(true);
            }

            tree.endUpdate();
        }
    }

    FeatureSelectionCallback(HashSet hashset)
    {
        features = hashset;
    }

    final HashSet features;
}
