/*
 * Hotkey action under the edit tag, titled with the language text for its action name. When run,
 * it asks the status bar it was built with to copy, but only if that bar's canCopy check allows
 * it.
 */
package talrenex;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.HotkeyAction;

import ji18n.Language;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class ExecutionFrameLogic$TradeCopyAction extends HotkeyAction {
  private static final long serialVersionUID = 1L;

  public static final String ACTION_NAME = "PageTickerEditCopy";
  public static final Tag COPY_TAG = new Tag("Copy_to_clipboard");

  private final ExecStatusBar m_executionFrame;

  public ExecutionFrameLogic$TradeCopyAction(ExecStatusBar executionFrame) {
    super(ACTION_NAME, Tags.EDIT, ApplicationMode.FINANCIAL_DATA);
    m_executionFrame = executionFrame;
  }

  @Override
  public String getTitle() {
    return Language.get(ACTION_NAME);
  }

  @Override
  public void execute(ClientContext context, Component parent) {
    // The context and parent are not used; both the check and the copy go to the stored bar, and a
    // refused check makes the action do nothing.
    if (!ExecStatusBar.canCopy(m_executionFrame)) {
      return;
    }
    m_executionFrame.onCopy();
  }

}
