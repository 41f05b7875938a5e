package talrenex.calc;

import java.util.Collection;
import java.util.Collections;

/**
 * The shared remarks instance that holds nothing and ignores additions.
 */
final class EmptyRemarks implements Remarks {

    @Override
    public void addRemark(feature.evrule.Remark 備注) {
        // the shared empty instance keeps nothing
    }

    @Override
    public void addAll(Remarks p) {
        // the shared empty instance keeps nothing
    }

    @Override
    public void clear() {
        // nothing to clear
    }

    @Override
    public feature.evrule.Remark getFirst() {
        return null;
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public boolean hasCloseRemark() {
        return false;
    }

    @Override
    public boolean hasRemarks() {
        return false;
    }

    @Override
    public boolean hasOpeningRemark() {
        return false;
    }

    @Override
    public Collection<Object> getAll() {
        return Collections.emptyList();
    }

    @Override
    public void addEntry(RemarkAccountEntry 子Spec) {
        // the shared empty instance keeps nothing
    }

    @Override
    public String toString() {
        return "NO REMARKS";
    }
}
