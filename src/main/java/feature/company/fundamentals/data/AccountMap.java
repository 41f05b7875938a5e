/*
 * Indexes chart-of-account entries read from mapItem elements in two ways: by code in a hash map,
 * and by statement type in lists sorted with ChartOfAccount.COMPARATOR. The constructor fills
 * both, and the lookups and the visitor only read them afterwards.
 */
package feature.company.fundamentals.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jutils.StringUtils;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AccountMap
{
    private final Map<String, ChartOfAccount> byName;
    /**
     * One list per StatementType, stored at the type's index, so the array length follows
     * StatementType.VALUES.
     */
    private final List<ChartOfAccount>[] byType;
    
    public AccountMap(final Element element) {
        final StringUtils[] guard = Precision.getGuard();
        this.byName = new HashMap<>();
        this.byType = new List[StatementType.VALUES.length];
        final NodeList elementsByTagName = element.getElementsByTagName("mapItem");
        int n = 0;
        final StringUtils[] guard1 = guard;
        while (true) {
            if (n < this.byType.length) {
                this.byType[n] = new ArrayList<>();
                ++n;
                if (guard1 != null) {
                    break;
                }
                if (guard1 == null) {
                    continue;
                }
            }
            n = 0;
            break;
        }
        while (true) {
            if (n < elementsByTagName.getLength()) {
                final ChartOfAccount value = new ChartOfAccount((Element)elementsByTagName.item(n));
                this.byName.put(value.getCode(), value);
                // A repeated code replaces the earlier entry in byName, but both entries stay in
                // the type list.
                this.byType[value.getStatementType().getIndex()].add(value);
                ++n;
                if (guard1 != null) {
                    break;
                }
                if (guard1 == null) {
                    continue;
                }
            }
            n = 0;
            break;
        }
        while (n < this.byType.length) {
            Collections.sort(this.byType[n], ChartOfAccount.COMPARATOR);
            ++n;
            if (guard1 != null) {
                break;
            }
        }
    }
    
    /**
     * Returns null for an unknown code.
     */
    public ChartOfAccount getItem(final String s) {
        return this.byName.get(s);
    }
    
    /**
     * Visits entries in HashMap order, which is unspecified, and for a repeated code only the
     * entry kept last.
     */
    public void forEachItem(final PatternMatch patternMatch) {
        final StringUtils[] guard = Precision.getGuard();
        final Iterator<ChartOfAccount> iterator = this.byName.values().iterator();
        final StringUtils[] guard1 = guard;
        while (iterator.hasNext()) {
            patternMatch.visit(iterator.next());
            if (guard1 != null) {
                break;
            }
        }
    }
    
    /**
     * Returns the internal sorted list itself, so changes made by a caller alter this map.
     */
    public List<ChartOfAccount> getItemsByType(final StatementType statementType) {
        return this.byType[statementType.getIndex()];
    }
}
