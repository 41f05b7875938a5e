package feature.ui;

/**
 * Visits the active targets of a SelectionRegistry with the selection that applies to each.
 */
public interface AccessMarkerB {

    void visit(TooltipInfo target, boolean selected);
}
