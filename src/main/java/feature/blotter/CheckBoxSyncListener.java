/*
 * List data listener that selects the owner page's check box when the list contents change and the
 * box is not yet selected.
 */
package feature.blotter;

import javax.swing.event.ListDataEvent;

    class CheckBoxSyncListener extends veldaren.ListDataAdapter
    {
        final AbstractBlotterPage owner;

        CheckBoxSyncListener(AbstractBlotterPage ownerRef) {
            owner = ownerRef;
        }

        @Override
        public void contentsChanged(ListDataEvent e)
        {
            // Outside simulation it acts only when the page view is both linked and following and
            // the box is unselected. In simulation, the box is selected whenever the view is not
            // linked.
            final boolean sim = BlotterManager.isSimulated();
            boolean selected = owner.getPageView().isLinked();
            if (!sim) {
                if (!selected) return;
                selected = owner.getPageView().isFollowing();
                if (!selected) return;
                selected = AbstractBlotterPage.boxOf(owner).isSelected();
            }
            if (selected) return;
            AbstractBlotterPage.boxOf(owner).setSelected(true);
        }
    }
