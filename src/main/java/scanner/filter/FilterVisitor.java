package scanner.filter;

/** Visits each kind of scanner filter, so a configuration can be applied to it. */
public interface FilterVisitor {
    void visitRangeFilter(RangeFilter filter);

    void visit(SimpleFilter filter);

    void visit(TripleComboFilter filter);

    void visit(VirtualFilter filter);
}
