package feature.search.ui;

import javax.swing.Icon;
import javax.swing.JLabel;

/** The label of a result link; its tooltip is the full text, which a narrow row may cut. */
@SuppressWarnings("serial")
class LinkLabel extends JLabel {
    final SearchResultsPanel owner;

    LinkLabel(SearchResultsPanel owner, String text, Icon icon) {
        super(text, icon, LEFT);
        this.owner = owner;
        setToolTipText(text);
    }
}
