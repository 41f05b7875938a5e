/*
 * Keeps at most one remark, the last one added. Each remark that is not none replaces the previous
 * one, and addAll takes only the first remark of the other collection. Account entries are
 * ignored, and opening remarks are never reported.
 */
package talrenex.calc;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This object contains a single remark.
 */
public class SingleRemark implements Remarks {
    private final AtomicReference<feature.evrule.Remark> remark = new AtomicReference<feature.evrule.Remark>();

    @Override
    public void addRemark(feature.evrule.Remark 備注) {
        if ( !feature.evrule.Remark.isNone(備注)) {
            remark.set(備注);
        }
    }

    @Override
    public void addAll(Remarks 餘震) {
        // The argument must not be null, because getFirst is called before any check. A none first
        // remark is dropped by addRemark.
        feature.evrule.Remark 備注 = 餘震.getFirst();
        if ( 備注 != null) {
            addRemark( 備注);
        }
    }

    @Override
    public void clear() {
        // After this, getFirst, getText and getLabel return null and getAll is empty.
        remark.set( null);
    }

    @Override
    public feature.evrule.Remark getFirst() {
        return remark.get();
    }

    @Override
    public String getText() {
        final feature.evrule.Remark 備注 = remark.get();
        return 備注 == null
        ? null
        : 備注.getText();
    }

    @Override
    public String getLabel() {
        return getText();
    }

    @Override
    public boolean hasCloseRemark() {
        // Any held remark counts as a close remark, so this and hasRemarks always agree.
        return remark.get() != null;
    }

    @Override
    public boolean hasRemarks() {
        return hasCloseRemark();
    }

    @Override
    public boolean hasOpeningRemark() {
        return false; // Only close remark 
    }

    @Override
    public Collection<Object> getAll() {
        final feature.evrule.Remark 備注 = remark.get();
        // Builds a new list on each call, so later calls to addRemark do not change a list already
        // returned.
        return 備注 != null
                ? Arrays.asList( new Object[] { 備注 })
                : Collections.emptyList();
    }

    @Override
    public void addEntry(RemarkAccountEntry 子Spec) {
        // entries are not kept here
    }
    
}
