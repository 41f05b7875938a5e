package jtoolbar;

import java.util.EventObject;

/** A change made to a toolbar, e.g. an item removed, that every toolbar is told about. */
public class BotAction extends EventObject {

  private static final long serialVersionUID = 1L;

  /** An event for a change made on the toolbar. */
  public BotAction(ToolbarBase toolbar) {
    super(toolbar);
  }

  /** The toolbar the change was made on. */
  public ToolbarBase getToolbar() {
    return (ToolbarBase) getSource();
  }
}
