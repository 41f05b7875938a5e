/*
 * Decides, once at construction, how a watchlist's stored content differs from a new one. The name
 * is kept apart from everything else, so callers can tell an unchanged content, a pure rename and
 * a real change apart. The rest counts as changed when either content is null or when their
 * layout, type, predefined id or sheets differ. Sheets are compared entry by entry through the two
 * private helpers.
 */
package feature.watchlist;

import java.util.Objects;

import jclient.Contract2;
import jclient.TickerEntry;

import trader.qx.ArMetaColumnContent;
import trader.qx.MetaColumnContent;
import trader.qx.QuoteMatrixContent;

/** What differs between the stored content of a watchlist and a new one: its name, layout, kind or contracts. */
class ContentDiff {

    private final QuoteMatrixContent oldContent;
    private final QuoteMatrixContent newContent;
    private final boolean nameChanged;
    private final boolean restChanged;

    ContentDiff(QuoteMatrixContent oldContent, QuoteMatrixContent newContent) {
        this.oldContent = oldContent;
        this.newContent = newContent;
        // Two null names count as equal, so two null contents show no name change.
        this.nameChanged = !Objects.equals(name(oldContent), name(newContent));
        this.restChanged = oldContent == null || newContent == null
                || !Objects.equals(oldContent.getLayoutName(), newContent.getLayoutName())
                || oldContent.getType() != newContent.getType()
                || !Objects.equals(oldContent.getPredefinedId(), newContent.getPredefinedId())
                || !sameSheets(oldContent.getMetaColumnContent(), newContent.getMetaColumnContent());
    }

    boolean isUnchanged() {
        return !nameChanged && !restChanged;
    }

    boolean isNameChanged() {
        return nameChanged;
    }

    /** The contents are the same but for their names. */
    boolean isSameExceptName() {
        // Also true when the name is the same, so callers check isNameChanged as well to find a
        // pure rename.
        return !restChanged;
    }

    /** The layout the stored content used. */
    String getOldLayoutName() {
        return oldContent == null ? null : oldContent.getLayoutName();
    }

    private static String name(QuoteMatrixContent c) {
        return c == null ? null : c.getName();
    }

    private static boolean sameSheets(ArMetaColumnContent a, ArMetaColumnContent b) {
        if (a.size() != b.size() || a.getState() != b.getState()) {
            return false;
        }
        // Sheets are compared by position, so the same sheets in another order count as a change.
        for (int i = 0; i < a.size(); i++) {
            MetaColumnContent ca = a.get(i);
            MetaColumnContent cb = b.get(i);
            if (ca == null || cb == null) {
                if (ca != cb) {
                    return false;
                }
                continue;
            }
            // Entries are compared in order too, so a moved contract makes the sheets differ.
            if (ca.getEntries().size() != cb.getEntries().size()) {
                return false;
            }
            for (int j = 0; j < ca.getEntries().size(); j++) {
                if (!sameEntry(ca.getEntries().get(j), cb.getEntries().get(j))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean sameEntry(TickerEntry a, TickerEntry b) {
        if (a == null || b == null) {
            return a == b;
        }
        Contract2 ca = a.getInstrument();
        Contract2 cb = b.getInstrument();
        // Entries without an instrument match only when both lack one and their text forms agree.
        if (ca == null || cb == null) {
            return ca == cb && Objects.equals(a.toString(), b.toString());
        }
        // Other instrument fields are not compared: an equal conid and symbol make two entries
        // match.
        return ca.getConid() == cb.getConid() && Objects.equals(ca.getSymbol(), cb.getSymbol());
    }
}
