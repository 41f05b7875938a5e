package jclient.popup;

/**
 * An item shown in a popup menu that a hotkey selection can target.
 */
public interface PopupItem {
}
