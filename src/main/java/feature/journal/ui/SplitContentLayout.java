/*
 * LayoutManager2 for a SplitContentPane that places a journal panel and an editor panel. The
 * preferred size adds the heights of the journal panel and, if visible, the editor panel, takes
 * the wider of their widths and adds the insets; minimum and maximum return that same size.
 * layoutContainer reads the entry's view mode. WIDE puts the journal panel on the left at no less
 * than its preferred width and gives the editor the rest; CONDENSED fills the whole inner area
 * with the journal panel. Any other mode leaves the bounds as they are, and the add, remove and
 * invalidate hooks keep no state.
 */
package feature.journal.ui;

import feature.journal.JournalContent.ViewMode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

class SplitContentLayout implements LayoutManager2{

    final SplitContentPane pane;

    private SplitContentLayout(SplitContentPane pane) {
        this.pane = pane;
    }

    @Override
    public float getLayoutAlignmentX(Container container) {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container container) {
        return 0.5f;
    }

    @Override
    public void addLayoutComponent(String string, Component component) {}

    @Override
    public void removeLayoutComponent(Component component) {}

    @Override
    public void addLayoutComponent(Component component, Object object) {}

    @Override
    public void invalidateLayout(Container container) {}

    @Override
    public Dimension maximumLayoutSize(Container container) {
        return preferredLayoutSize(container);
    }

    @Override
    public Dimension minimumLayoutSize(Container container) {
        return preferredLayoutSize(container);
    }

    @Override
    public Dimension preferredLayoutSize(Container container) {
        Dimension dimension;
        Insets insets = container.getInsets();
        int n = 0;
        int n2 = 0;
        boolean bl = false;
        if (SplitContentPane.getJournalPanel(this.pane) != null) {
            bl = true;
            dimension = SplitContentPane.getJournalPanel(this.pane).getPreferredSize();
            n += (int)dimension.getHeight();
            n2 = Math.max(n2, (int)dimension.getWidth());
        }
        // An editor that exists but is hidden adds nothing to the size.
        if (SplitContentPane.getEditorPanel(this.pane) != null && SplitContentPane.getEditorPanel(this.pane).isVisible()) {
            bl = true;
            dimension = SplitContentPane.getEditorPanel(this.pane).getPreferredSize();
            n += (int)dimension.getHeight();
            n2 = Math.max(n2, (int)dimension.getWidth());
        }
        // When neither panel counts, the result is 0x0 with no insets added.
        if (bl) {
            return new Dimension(n2 + insets.left + insets.right, n + insets.bottom + insets.top);
        }
        else {
            return new Dimension();
        }
    }

    @Override
    public void layoutContainer(Container container) {
        Dimension dimension = container.getSize();
        Insets insets = container.getInsets();
        int n = dimension.width - insets.left - insets.right;
        int n2 = dimension.height - insets.top - insets.bottom;
        int n3 = insets.left;
        int n4 = insets.top;
        ViewMode contentView = this.pane.getEntry().viewSettings().viewMode();

        if( contentView== ViewMode.WIDE ){
            // The journal width never drops below its current width: preferred 200 with current
            // 250 keeps 250, and preferred 300 with current 250 gives 300.
            int journalPanelWidth = SplitContentPane.getJournalPanel(this.pane).getPreferredSize().width;
            int maximumJournalPanelWidth = SplitContentPane.getJournalPanel(this.pane).getWidth();
            int containerWidth = journalPanelWidth > maximumJournalPanelWidth ? journalPanelWidth : maximumJournalPanelWidth;
            SplitContentPane.getJournalPanel(this.pane).setBounds(n3, n4, containerWidth, n2);
            // The editor starts at the journal panel's new right edge, read back after setBounds,
            // and takes the rest: inner width 800 with journal 300 gives the editor 500.
            SplitContentPane.getEditorPanel(this.pane).setBounds(n3 + SplitContentPane.getJournalPanel(this.pane).getWidth(), n4, n - SplitContentPane.getJournalPanel(this.pane).getWidth(), n2);
        }else if( contentView== ViewMode.CONDENSED ){
            if( SplitContentPane.getJournalPanel(this.pane)==null ){
                return;
            }
            SplitContentPane.getJournalPanel(this.pane).setBounds(n3, n4, n, n2);
        }
    }
}
