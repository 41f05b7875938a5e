/*
 * Non-blocking notice over the main window, built once from MessageUtil's messages with a single
 * "#action" link handled by MessageAction. applyLayoutRule shows it for eligible basket layouts,
 * and confirming also posts the basket notice text and closes it.
 */
package tordenex;

import java.util.Collections;

import feature.messages.NotificationMessage;
import jcolumn.Layout;
import jcolumn.LayoutKeys;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

class BasketMessages
  extends NotificationMessage
{
  private static BasketMessages instance;
  
  @Override
  protected Tag getTitleTag()
  {
    return Tags.BASKET_MESSAGE_TITLE;
  }
  
  @Override
  protected Tag getMessageTag()
  {
    return Tags.BASKET_MESSAGE_TEXT;
  }
  
  @Override
  protected boolean isBlocking()
  {
    return false;
  }
  
  /**
   * Created on first call only when the secondary flag is nonzero; otherwise whatever instance
   * exists, possibly null, is returned.
   */
  public static BasketMessages getInstance()
  {
    boolean limitSpace = ControlFlags.secondaryFlag() == 0;
    if ((!limitSpace) && (instance == null)) {
      instance = new BasketMessages();
    }
    return instance;
  }
  
  private BasketMessages()
  {
    super(getApplication().getMainWindow(), MessageUtil.getMessages(), MessageUtil.getMessages().getOptions().getDefault());
    setContent(MessageUtil.getMessages().getText());
    
    setActions(Collections.singletonMap("#action", new MessageAction(this)));
  }
  
  /**
   * With the flag nonzero, returns true only when messages are enabled and the layout is eligible,
   * in which case the notice is displayed. With it zero, returns the enabled setting without
   * displaying anything.
   */
  public boolean applyLayoutRule(Layout userCol)
  {
    boolean limitSpace = ControlFlags.secondaryFlag() == 0;
    boolean notify = MessageUtil.getMessages().isEnabled();
    if ((!limitSpace) && (notify)) {
      if (isEligibleLayout(userCol))
      {
        display();
        return true;
      }
    }
    if (limitSpace) {
      return notify;
    }
    notify = false;return notify;
  }
  
  @Override
  protected boolean handleConfirm()
  {
    boolean maint = super.handleConfirm();
    MessageUtil.notifyUser(Tags.BASKET_MESSAGE_NOTICE.getText());
    return maint;
  }
  
  @Override
  protected boolean closesOnConfirm()
  {
    return true;
  }
  
  /**
   * With the primary flag zero, accounts must be required, order preferences not suppressed and
   * the layout type BASKET. With it nonzero, the layout is eligible when accounts are not required
   * and the type is BASKET.
   */
  private static boolean isEligibleLayout(Layout userCol)
  {
    boolean limitSpace = ControlFlags.primaryFlag() != 0;
    boolean altAccountNeeded = getApplication().getAccountConfig().isAccountRequired();
    if (!limitSpace)
    {
      if (!altAccountNeeded) {
        return false;
      }
      altAccountNeeded = getApplication().getUserSettings().getOrderPreferences().isSuppressed();
    }
    if ((!altAccountNeeded) && 
      (userCol.getLayoutType() == LayoutKeys.BASKET)) {
      return true;
    }
    return false;
  }
}
