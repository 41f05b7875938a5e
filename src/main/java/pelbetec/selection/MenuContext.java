package pelbetec.selection;

/** Which popup menu is being built. */
public enum MenuContext
{
    TICKER_POPUP_MENU,
    ORDER_POPUP_MENU,
    HEADER_POPUP_MENU;
}
