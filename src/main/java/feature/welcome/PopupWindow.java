package feature.welcome;

/**
 * Marks a window that pops up over the desktop: the saved stacking lists these windows after
 * the desktop windows.
 */
interface PopupWindow {
}
