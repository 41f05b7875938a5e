/*
 * Renders a row for a local search result and turns events on that row into a selection of the
 * record's item. createComponent casts the item to LocalItem. In layout mode 0 with non-blank
 * record text, it returns a horizontal panel holding an entry from SearchResultsPanel.createEntry.
 * That entry is preceded by a clickable alias label when the record's alias differs from its
 * target's name. Every other case gets a plain label with the target's name. The static
 * dispatchRowEvent forwards to onRowEvent, which acts only in layout mode 0.
 */
package feature.search.ui;

import java.awt.AWTEvent;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import feature.search.SearchEvent;
import feature.search.SearchItem;
import feature.search.SearchSelection;
import feature.search.local.LocalFormatter;
import feature.search.local.LocalItem;
import feature.search.local.LocalRecord;
import feature.search.recorder.RecorderUtil;

import jutils.StringUtils;

import trader.common.ComponentUtils;

class LocalRowRenderer implements RowRenderer {

    private LocalRowRenderer(SearchResultsPanel instance) {
        this.owner = instance;
    }

    /**
     * The action argument is ignored; only the panel is stored.
     */
    LocalRowRenderer(SearchResultsPanel instance, ActivateItemAction unused) {
        this(instance);
    }

    @Override
    public JComponent createComponent(SearchItem item) {
        LocalItem localItem = (LocalItem) item;
        int layoutMode = SearchWindow.getLayoutMode();
        LocalRecord record = localItem.getRecord();
        String text = record.getText();
        if (StringUtils.hasText(text)) {
            ItemSelectHandler itemSelectHandler = new ItemSelectHandler(this, localItem);
            boolean emphasize = RecorderUtil.isEmphasized(record.getItem());
            // In layout mode 0 the recorder's emphasis flag is inverted before the entry is built.
            if (layoutMode == 0) {
                emphasize = !emphasize;
            }
            // Secondary styling and the detail text come from the recorder for the record's item.
            JComponent find = SearchResultsPanel.createEntry(this.owner, text, itemSelectHandler, emphasize,
                    RecorderUtil.isSecondary(record.getItem()),
                    RecorderUtil.getDetail(record.getItem()));
            JPanel resultPanel = new JPanel();
            resultPanel.setLayout(new BoxLayout(resultPanel, BoxLayout.X_AXIS));
            if (layoutMode == 0) {
                // A null alias, or one equal to the target's name, adds no label. An alias "abc"
                // for a target named "xyz" adds one; an alias "xyz" does not.
                if (record.getAlias() != null && !record.getAlias().equals(record.getTarget().getName())) {
                    JLabel label2 = new JLabel(record.getAlias());
                    label2.addMouseListener(new LocalResultMouseListener(this, localItem, label2));
                    label2.setToolTipText(LocalFormatter.describe(record.getItem()));
                    JPanel verticalPanel = new JPanel();
                    verticalPanel.setLayout(new BoxLayout(verticalPanel, BoxLayout.Y_AXIS));
                    verticalPanel.add(label2);
                    // Vertical glue keeps the alias label at the top of its column.
                    verticalPanel.add(Box.createVerticalGlue());
                    resultPanel.add(verticalPanel);
                    resultPanel.add(ComponentUtils.createGap());
                }
                resultPanel.add(find);
                resultPanel.setBorder(SearchResultsPanel.createRowBorder());
                return resultPanel;
            }
        }

        JLabel label = new JLabel(item.getTarget().getName());
        label.setBorder(SearchResultsPanel.createRowBorder());
        return label;
    }

    private void onRowEvent(LocalItem item, AWTEvent event) {
        int layoutMode = SearchWindow.getLayoutMode();
        SearchWindow window = (SearchWindow) SwingUtilities.getWindowAncestor(this.owner);
        LocalRecord record = item.getRecord();
        Window ownerWindow = window;
        // In layout mode 0 the selection is tied to the SearchWindow's own owner window, or to
        // null when the panel sits in no SearchWindow.
        if (layoutMode == 0) {
            ownerWindow = ownerWindow != null ? window.getOwnerWindow() : null;
        }

        if (layoutMode == 0) {
            // The window is dismissed only for records that ask for it, and before the item is
            // selected.
            if (window != null && record.isDismissing()) {
                window.dismiss();
            }
            // The event carries the panel's context together with the AWT event that triggered it.
            record.getItem().select(new SearchSelection(record.getSelectionKey(), ownerWindow),
                    new SearchEvent(SearchResultsPanel.getContext(this.owner), event));
        }
    }

    static void dispatchRowEvent(LocalRowRenderer renderer, LocalItem item, AWTEvent event) {
        renderer.onRowEvent(item, event);
    }

    final SearchResultsPanel owner;
}
