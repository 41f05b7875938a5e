package feature.tape.search;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * The view of a tape search bar: a field for the text searched for and the count of tape rows
 * that match it. A row matches when one of its cells contains the text (case ignored) and, under
 * a value filter, one of its cells is a value the filter lets through.
 */
class CellValueCalculator extends JPanel {

    private final Document searchModel;
    private final JTextField field;
    private final JLabel status = new JLabel();
    private TableModel tapeModel;
    private Set<Integer> primaryFilter = Collections.emptySet();
    private Set<String> secondaryFilter = Collections.emptySet();
    private int matches;

    CellValueCalculator(Document searchModel) {
        super(new BorderLayout(4, 0));
        setOpaque(false);
        this.searchModel = searchModel;
        field = new JTextField(searchModel, null, 0);
        add(field, BorderLayout.CENTER);
        add(status, BorderLayout.EAST);
        searchModel.addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                refresh();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                refresh();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                refresh();
            }
        });
    }

    /** The rows searched; null for none. */
    void setTapeModel(TableModel tapeModel) {
        this.tapeModel = tapeModel;
    }

    TableModel getTapeModel() {
        return tapeModel;
    }

    /** The tick types the tape shows; empty for all. Shown in the tooltip. */
    void setPrimaryFilter(Set<Integer> primaryFilter) {
        this.primaryFilter = primaryFilter != null ? primaryFilter : Collections.<Integer>emptySet();
    }

    /** The values a matching row must hold one of; empty for any. */
    void setSecondaryFilter(Set<String> secondaryFilter) {
        this.secondaryFilter = secondaryFilter != null ? secondaryFilter : Collections.<String>emptySet();
    }

    /** The text searched for. */
    String getSearchText() {
        try {
            return searchModel.getText(0, searchModel.getLength()).trim();
        } catch (BadLocationException e) {
            return "";
        }
    }

    /** Empties the search field. */
    void clearSearch() {
        try {
            searchModel.remove(0, searchModel.getLength());
        } catch (BadLocationException e) {
            // the whole text is always a valid range
        }
    }

    /** The count of matching rows found by the last refresh. */
    int getMatchCount() {
        return matches;
    }

    /** Counts the matching rows again and shows the count and the filters in effect. */
    void refresh() {
        String text = getSearchText().toLowerCase(Locale.ROOT);
        int rows = tapeModel == null ? 0 : tapeModel.getRowCount();
        int found = 0;
        for (int row = 0; row < rows; row++) {
            if (matches(row, text)) {
                found++;
            }
        }
        matches = found;
        status.setText(text.isEmpty() && secondaryFilter.isEmpty() ? String.valueOf(rows) : found + " / " + rows);
        StringBuilder tip = new StringBuilder();
        if (!primaryFilter.isEmpty()) {
            tip.append("Ticks: ").append(primaryFilter);
        }
        if (!secondaryFilter.isEmpty()) {
            tip.append(tip.length() > 0 ? "; " : "").append("Values: ").append(secondaryFilter);
        }
        setToolTipText(tip.length() > 0 ? tip.toString() : null);
        revalidate();
        repaint();
    }

    private boolean matches(int row, String text) {
        boolean textFound = text.isEmpty();
        boolean valueFound = secondaryFilter.isEmpty();
        for (int col = 0; col < tapeModel.getColumnCount() && !(textFound && valueFound); col++) {
            Object value = tapeModel.getValueAt(row, col);
            if (value == null) {
                continue;
            }
            String cell = String.valueOf(value);
            if (!textFound && cell.toLowerCase(Locale.ROOT).contains(text)) {
                textFound = true;
            }
            if (!valueFound && secondaryFilter.contains(cell)) {
                valueFound = true;
            }
        }
        return textFound && valueFound;
    }

    /** Fits the view into the given size: at most that wide and high, the field taking what the count leaves. */
    void setAvailableSize(Dimension size) {
        setPreferredSize(null);
        int height = Math.min(size.height, getPreferredSize().height);
        setPreferredSize(new Dimension(size.width, height));
        revalidate();
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (field != null) {
            field.setFont(font);
            status.setFont(font);
        }
    }
}
