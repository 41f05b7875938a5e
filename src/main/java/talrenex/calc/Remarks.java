/*
 * Contract for collecting calculation remarks. Remarks and active account entries are added,
 * merged from another collection, queried for their text and kind, and cleared.
 */
package talrenex.calc;

import java.util.Collection;

public interface Remarks {

    /**
     * Treats null and the shared EMPTY instance alike, so a single check lets callers skip both.
     */
    static boolean isNone(Remarks remarks) {
        return remarks == null || remarks == EMPTY;
    }

    public void addRemark(feature.evrule.Remark 備注);

    public void addAll(Remarks p);

    public void clear();

    public feature.evrule.Remark getFirst();

    public String getText();

    public String getLabel();

    public boolean hasCloseRemark();

    public boolean hasRemarks();

    public boolean hasOpeningRemark();

    public Collection<Object> getAll();

    public void addEntry(RemarkAccountEntry 子Spec);

    Remarks EMPTY = new EmptyRemarks();
    
}
