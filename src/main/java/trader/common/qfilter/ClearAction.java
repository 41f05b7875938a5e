/*
 * Binds an action to a quick filter panel so that performing it clears that panel.
 */
package trader.common.qfilter;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.ContextKey;

public class ClearAction extends ActionBase {
  final QuickFilterPanel panel;

  public ClearAction(QuickFilterPanel panel, ContextKey contextKey) {
    super(contextKey);
    this.panel = panel;
  }

  @Override
  public void perform(ActionEvent e) {
    // clear resets the text and, when a search listener is set, runs a search.
    panel.clear();
  }
}
