package veldaren;

/**
 * Marks a component that stands in the workspace for a tool's view, wrapping the view's own
 * component: notifications about the tool may draw the eye to it.
 */
public interface ComponentWrapper {
}
