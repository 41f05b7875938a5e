/*
 * Action that, when performed, asks GatewayFrame.openLogFileFor to open the "msgOut.t" log for the
 * frame it was created with.
 */
package calrelor;

import java.awt.event.ActionEvent;

class MsgOutAction
  extends trader.action.ActionBase
{
  final GatewayFrame owner;
  
  MsgOutAction(GatewayFrame paramApplicationFrame, trader.common.tag.Tag paramTag)
  {
    super(paramTag);owner = paramApplicationFrame;
  }
  
  @Override
  public void performAction(ActionEvent paramActionEvent) { GatewayFrame.openLogFileFor(owner, "msgOut.t"); }
}
