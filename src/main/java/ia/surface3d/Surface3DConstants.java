package ia.surface3d;

import jclient.selectmenu.ContractMenuFlavour;

import trader.common.AppMode;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Constants of the 3D volatility surface window.
 */
interface Surface3DConstants {
  /** The window's title. */
  Tag TITLE = Tags.VOLATILITY_SURFACE;
  /** The part of the application the window belongs to: the charts. */
  AppMode APP_MODE = AppMode.g;
  /** The window's icon. */
  ContextKey CONTEXT_KEY = Icons.SURFACE_3D;
  /** The contracts the window's contract menu offers: those with volatility data. */
  ContractMenuFlavour MENU_FLAVOUR = ContractMenuFlavour.VOLATILITY_LAB;
}
