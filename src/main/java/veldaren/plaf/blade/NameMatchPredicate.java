package veldaren.plaf.blade;

/**
 * A desktop move listener a popup registers with its desktop, under the name popups use for it;
 * it is told the new position whenever the desktop scrolls.
 */
public interface NameMatchPredicate extends DesktopMoveListener {
}
