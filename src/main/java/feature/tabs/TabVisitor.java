package feature.tabs;

/**
 * Visited with each tab of a tabbed desktop and the title it is shown under.
 */
@FunctionalInterface
public interface TabVisitor {

    void visit(TabHost tab, String title);
}
