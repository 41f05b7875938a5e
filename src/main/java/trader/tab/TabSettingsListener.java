/*
 * Account listener that applies one book's settings once, after the first account event it
 * receives, and then stops listening.
 */
package trader.tab;

import jalrotor.AccountEvent;
import jalrotor.AccountListener;

import trader.common.factory.AbstractFrame;

import twslaunch.jutils.CollectionUtils;

class TabSettingsListener extends AccountListener
{
  final TabManager owner;
  final ActivatableContainer book;

  TabSettingsListener( TabManager owner, ActivatableContainer book)
  {
    super();
    this.owner = owner;
    this.book = book;
  }

  @Override
  public void onAccountEvent( AccountEvent e)
  {
    // one-shot: stop listening, then apply the book's settings
    AbstractFrame.get().getAccountManager().removeListener( this);
    // applySettings runs later through runLater, not inside the account callback.
    CollectionUtils.runLater( () -> applySettings( book));
  }
  

  private static void applySettings( ActivatableContainer target)
  {
    target.applySettings();
  }

}
