/*
 * Opens a web app link when its action fires, passing the stored dialog to WebLinkOpener.openUrl;
 * the action event is ignored and nothing closes the dialog.
 */
package trader.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import feature.webapp.WebLinkOpener;

import veldaren.BaseDialog;

final class OpenWebappListener implements ActionListener
{
  final String webappId;
  final BaseDialog dialog;

  OpenWebappListener( String webappId, BaseDialog dialog )
  {
    this.webappId = webappId;
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed( ActionEvent ae )
  {
    WebLinkOpener.openUrl( webappId, dialog );
  }
}
