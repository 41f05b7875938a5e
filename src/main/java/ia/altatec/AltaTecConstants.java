package ia.altatec;

import jclient.selectmenu.ContractMenuFlavour;

import trader.common.WindowCategory;
import trader.common.WindowType;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Names and kinds of the option model view window.
 */
public interface AltaTecConstants {
    Tag TITLE = Tags.OPT_MOD_VIEW_TITLE;
    Tag SHORT_TITLE = Tags.IV_VIEWER;
    WindowType WINDOW_TYPE = WindowType.OPTION_MODEL;
    WindowCategory CATEGORY = WindowCategory.ANALYTICS;
    /** The contracts the window's contract menu offers: those with option volatilities. */
    ContractMenuFlavour CONTRACT_MENU_FLAVOUR = ContractMenuFlavour.VOLATILITY_LAB;
}
