/*
 * On a button action, either transmits or closes a dialog and then opens a web app link. A
 * ConfirmDialog is transmitted through onTransmit with a null event before the link opens. Any
 * other dialog that is not null is disposed first. In both branches the same dialog reference is
 * passed to WebLinkOpener.openUrl.
 */
package trader.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import feature.webapp.WebLinkOpener;

import veldaren.BaseDialog;

import trader.order.confirm.ConfirmDialog;

final class OpenWebappAfterCloseListener implements ActionListener
{
  final BaseDialog dialog;
  final String webappId;

  OpenWebappAfterCloseListener( BaseDialog dialog, String webappId )
  {
    this.dialog = dialog;
    this.webappId = webappId;
  }

  @Override
  public void actionPerformed( ActionEvent ae )
  {
    if( dialog instanceof ConfirmDialog )
    {
      ((ConfirmDialog)dialog).onTransmit( (ActionEvent) null );
      WebLinkOpener.openUrl( webappId, dialog );
    }
    else
    {
      if( dialog != null )
        dialog.dispose();
      WebLinkOpener.openUrl( webappId, dialog );
    }
  }
}
