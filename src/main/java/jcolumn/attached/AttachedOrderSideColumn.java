package jcolumn.attached;

/**
 * Side column of the attached order table. Its renderers read the shared string: while it is null
 * they show their text in upper case.
 */
final class AttachedOrderSideColumn {

    /** Shared switch of the attached order renderers; null in normal use. */
    private static volatile String s_sharedString;

    private AttachedOrderSideColumn() {
    }

    static String getSharedString() {
        return s_sharedString;
    }
}
