/*
 * Pairs an adjustment type with the ConidRef it applies to; equality and hashing use both fields,
 * so ChangeSet.contains and equals compare changes by content.
 */
package feature.mt.shared.history;

import jutils.StringUtils;

public class Change {
    AdjustmentType type;
    ConidRef bar;

    public AdjustmentType getType() {
        return type;
    }

    public ConidRef getBar() {
        return bar;
    }

    /** Same as getBar. */
    public ConidRef getRef() {
        return bar;
    }

    public Change(AdjustmentType type, ConidRef conid) {
        this.type = type;
        this.bar = conid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Change)) {
            return false;
        }
        final Change other = (Change) obj;
        // Both fields go through StringUtils.equal, matching hashCode's use of type and bar.
        return StringUtils.equal(this.bar, other.bar) && StringUtils.equal(this.type, other.type);
    }

    @Override
    public int hashCode() {
        return StringUtils.hash(type, bar);
    }

    @Override
    public String toString() {
        return "" + type.name() + " " + bar;
    }
}
