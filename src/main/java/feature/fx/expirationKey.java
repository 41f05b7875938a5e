package feature.fx;

import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;

/**
 * What the hotkeys of an FX trader window act on: the quote rows, through the window's hotkey
 * handler, in the FX quote table context.
 */
class expirationKey
  extends DefaultHotkeySelection
{
  expirationKey(FxManager manager)
  {
    super(manager.getHotkeyHandler(), Context.FX_TRADER_QUOTE_TABLE);
  }
}
