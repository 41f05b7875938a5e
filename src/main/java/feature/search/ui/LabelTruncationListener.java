/*
 * Fits a ResultLabel's text to the width of its enclosing JViewport whenever an ancestor is
 * resized. It changes the shown prefix of the full text in steps of three characters. With zero
 * spacing it makes at most one shrink step per event and adds no ellipsis. Otherwise it first
 * grows the prefix while the label fits, then shrinks it while the label overflows, adding "..."
 * whenever the text is cut. A label outside any viewport is left unchanged.
 */
package feature.search.ui;

import java.awt.Point;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

class LabelTruncationListener implements HierarchyBoundsListener {

    final SearchResultsPanel panel;
    final String fullText;
    final ResultLabel label;

    LabelTruncationListener(ResultLabel label, SearchResultsPanel panel, String fullText) {
        this.label = label;
        this.panel = panel;
        this.fullText = fullText;
    }

    @Override
    public void ancestorResized(HierarchyEvent e) {
        int spacing = SearchWindow.getSpacing();
        JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, this.label);
        if (viewport == null) {
            return;
        }

        int shownLength = this.label.getDisplayText().length();
        Point location = this.label.getLocation();
        Point point = SwingUtilities.convertPoint(this.label, location, viewport);

        if (spacing == 0) {
            // A single shrink step, without an ellipsis, while the label is wider than the viewport
            if (this.label.getPreferredSize().width + point.getX() > viewport.getSize().width
                    && shownLength >= 3) {
                shownLength -= 3;
                // Math.min keeps the substring inside the text, and the step needs at least 3
                // shown characters, so the length never goes negative.
                this.label.setText(fullText.substring(0, Math.min(fullText.length(), shownLength)));
            }
            return;
        }

        // Show more of the text while the label still fits into the viewport
        while (this.label.getPreferredSize().width + point.getX() < viewport.getSize().width
                && shownLength < fullText.length()) {
            // Example: a 10-character text shown as 4 grows to 7 plus "...", then to 10 with no
            // ellipsis, and the loop stops at the full length.
            shownLength += 3;
            this.label.setText(fullText.substring(0, Math.min(fullText.length(), shownLength))
                    + (shownLength < fullText.length() ? "..." : ""));
        }

        // Then cut it back while it is wider than the viewport
        while (this.label.getPreferredSize().width + point.getX() > viewport.getSize().width
                && shownLength >= 3) {
            shownLength -= 3;
            this.label.setText(fullText.substring(0, Math.min(fullText.length(), shownLength))
                    + (shownLength < fullText.length() ? "..." : ""));
        }
    }

    /**
     * Moving an ancestor leaves the text as it is; only size changes refit it.
     */
    @Override
    public void ancestorMoved(HierarchyEvent e) {
    }

}
