package veldaren.menu;

/**
 * A menu entry that is not a plain command (a header, an embedded control, a toggle row). Menu
 * searches leave such entries out.
 */
public interface SpecialMenuItem {
}
