package feature.fx;

import feature.messages.Messages;

import java.awt.event.ActionEvent;

import belvalio.FxContent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Loads FX content only when the grid accepts it and the user confirms.
 */
class FxContentAction
  extends ActionBase
{
  final PromoAction controller;
  
  FxContentAction(PromoAction paramController, Tag tag)
  {
    super(tag);
    this.controller = paramController;
  }
  
  @Override
  public void performAction(ActionEvent e)
  {
    boolean proceed = PromoAction.managerOf(controller).getFrame().getTableView().getGrid().canLoadContent(PromoAction.managerOf(controller).getTabs());
    // Short-circuit: the confirmation is only asked for when the grid can load content.
    proceed = proceed && Messages.FX_CONTENT.confirm();
    if (proceed) {
      FxContent.load(new FxContentProcessor2(this));
    }
  }
}
