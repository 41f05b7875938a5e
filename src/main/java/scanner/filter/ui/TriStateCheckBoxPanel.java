package scanner.filter.ui;

/**
 * Include/exclude check box pair; its TriState is what such a pair reads back.
 */
public interface TriStateCheckBoxPanel {

    /** State of an include/exclude pair: neither box, the include box or the exclude box. */
    enum TriState {
        NONE,
        INCLUDE,
        EXCLUDE
    }
}
