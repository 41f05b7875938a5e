package feature.quotedetails.graphical.ui.tile.field;

import feature.font.FontType;
import feature.quotedetails.graphical.QuoteDetailsColors;
import feature.quotedetails.graphical.QuoteDetailsLayout;
import feature.quotedetails.model.EcsTileData;
import feature.quotedetails.model.ScanResult;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.function.Predicate;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jutils.StringUtils;

/**
 * A tile of one titled value: the title over (one column) or beside (two columns) the content
 * that subclasses build. Subclasses fill their labels from the tile data, or from values pushed
 * in, and restyle them when the layout changes.
 */
public abstract class FieldTile extends JPanel {
    /** The text shown for a missing value. */
    protected static final String NO_VALUE = "-";

    private final JLabel titleLabel;
    private final int columns;
    private QuoteDetailsLayout quoteDetailsLayout = new QuoteDetailsLayout(FontType.QUOTE_DETAILS);

    /** A tile with the title over the content. */
    protected FieldTile(String title) {
        this(title, 1);
    }

    /**
     * @param title the title text
     * @param columns 1 for the title over the content, 2 for the title beside it
     */
    protected FieldTile(String title, int columns) {
        this.titleLabel = new JLabel(title);
        this.columns = columns;
        titleLabel.setOpaque(false);
    }

    /** Whether the user can act on the tile, such as by clicking it. */
    public abstract boolean isInteractive();

    /** Builds the component that shows the tile's value. */
    protected abstract JComponent createContent();

    /** Shows the tile's value from the data of the tile's contract. */
    protected abstract void updateData(EcsTileData data);

    /** Puts the tile back to its state before any value arrived. */
    public abstract void reset(Predicate<Object> filter);

    /**
     * Lays the title and a newly built content out again.
     *
     * @param compact true to leave the title out
     */
    public void rebuild(boolean compact) {
        removeAll();
        JComponent content = createContent();
        if (columns > 1) {
            setLayout(new FlowLayout(FlowLayout.LEFT, QuoteDetailsLayout.labelGap, 0));
            if (!compact) {
                add(titleLabel);
            }
            add(content);
        } else {
            setLayout(new BorderLayout(0, QuoteDetailsLayout.tinyGap));
            if (!compact) {
                add(titleLabel, BorderLayout.NORTH);
            }
            add(content, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    /** The fonts and sizes the tile is drawn with. */
    public QuoteDetailsLayout getQuoteDetailsLayout() {
        return quoteDetailsLayout;
    }

    /** Takes the layout's fonts; subclasses apply them to their own labels too. */
    public void applyLayout(QuoteDetailsLayout layout) {
        this.quoteDetailsLayout = layout;
        titleLabel.setFont(layout.getSmallFont());
        titleLabel.setForeground(QuoteDetailsColors.getPrimaryText());
    }

    public String getTitle() {
        return titleLabel.getText();
    }

    /** Shows the result's display value in the label, "-" for a missing result. */
    public void showValue(JLabel label, ScanResult r) {
        showPrefixedValue(label, r, null);
    }

    /** Shows the result's display value after the prefix (such as "+"); "-" for a missing result. */
    protected void showPrefixedValue(JLabel label, ScanResult r, String prefix) {
        String text = r == null ? null : r.getDisplayValue();
        label.setText(StringUtils.isEmpty(text) ? formatText(null, NO_VALUE) : formatText(prefix, text));
    }

    /** The text after the prefix; a missing prefix adds nothing, and missing text reads "-". */
    protected String formatText(String prefix, String text) {
        String body = StringUtils.isEmpty(text) ? NO_VALUE : text;
        return prefix == null || NO_VALUE.equals(body) ? body : prefix + body;
    }
}
