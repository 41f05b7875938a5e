package veldaren;

/**
 * Marks the package constructor of the menu item mouse handler as meant for the menu item UI
 * alone.
 */
final class MenuItemAccess {

    private MenuItemAccess() {
    }
}
