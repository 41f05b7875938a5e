/*
 * Action that loads new FX content: it proceeds only if the grid accepts loading into the current
 * tabs and the user then confirms, and hands the loaded content to FxContentProcessor2.
 */
package feature.fx;

import feature.messages.Messages;

import java.awt.event.ActionEvent;

import belvalio.FxContent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class FxContentAction
  extends ActionBase
{
  final FxWindowActions controller;
  
  FxContentAction(FxWindowActions paramController, Tag tag)
  {
    super(tag);
    this.controller = paramController;
  }
  
  @Override
  public void performAction(ActionEvent e)
  {
    boolean proceed = FxWindowActions.managerOf(controller).getFrame().getTableView().getGrid().canLoadContent(FxWindowActions.managerOf(controller).getTabs());
    proceed = proceed && Messages.FX_CONTENT.confirm();
    if (proceed) {
      FxContent.load(new FxContentProcessor2(this));
    }
  }
}
