/*
 * Turns any mouse click on the component it is registered with, whatever the click count, into a
 * switch to configure mode: it builds an ActionEvent whose source comes from
 * OrderDefaultPanel.sourceOf, with id 0 and an empty command, and hands it to a new ModeAction.
 */
package feature.configure.order;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import jutils.StringUtils;

import trader.action.ModeAction;
import trader.common.AppMode;

//====================================================================================================
//class ClickActionHandler

class ClickActionHandler extends MouseAdapter
{
   final OrderDefaultPanel owner;

   ClickActionHandler(OrderDefaultPanel panel) {
      owner = panel;
   }

   //------------------------------------------
   @Override
   public void mouseClicked(MouseEvent e)
   {
      final ActionEvent a =
         new ActionEvent(OrderDefaultPanel.sourceOf(owner), 0, StringUtils.EMPTY);
      new ModeAction(AppMode.CONFIGURE).actionPerformed(a);
   }
}
