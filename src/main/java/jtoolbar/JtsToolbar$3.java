/*
 * Toolbar item whose restart requirement comes from its page rather than being fixed.
 */
package jtoolbar;

import jclient.page.Page;

final class JtsToolbar$3 extends ToolbarItem {
  JtsToolbar$3(String textKey, String actionKey, Page page) {
    super(textKey, actionKey, page);
  }

  @Override
  public boolean isRestartRequired() {
    return getPage().requiresRestart();
  }
}
