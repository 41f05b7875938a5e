package jcolumn.attached;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import trader.configuration.data.QuoteElement;

/**
 * Symbol column of the attached order table: an editable combo of the quoted symbols, and the
 * short list of recently quoted symbols that every attached order table shares (oldest first).
 */
final class AttachedOrderSymbolColumn {

    /** Recently quoted symbols, oldest first, shared by every attached order table. */
    private static final List<QuoteElement> s_recentQuotes = Collections.synchronizedList(new ArrayList<>());

    private final SymbolCombo symbolCombo = new SymbolCombo();

    AttachedOrderSymbolColumn() {
        synchronized (s_recentQuotes) {
            for (QuoteElement quote : s_recentQuotes) {
                symbolCombo.addItem(quote);
            }
        }
    }

    static SymbolCombo getSymbolCombo(AttachedOrderSymbolColumn column) {
        return column.symbolCombo;
    }

    static List<QuoteElement> getRecentQuotes() {
        return s_recentQuotes;
    }

    /** The combo the symbol cell is edited with; it lists each quote once. */
    static final class SymbolCombo extends JComboBox<QuoteElement> {

        SymbolCombo() {
            super(new DefaultComboBoxModel<>());
            setEditable(true);
        }

        boolean containsItem(QuoteElement quote) {
            for (int i = 0; i < getItemCount(); i++) {
                if (Objects.equals(getItemAt(i), quote)) {
                    return true;
                }
            }
            return false;
        }
    }
}
