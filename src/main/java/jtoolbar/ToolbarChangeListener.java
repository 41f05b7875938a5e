package jtoolbar;

/** Hears of changes made to toolbars. */
public interface ToolbarChangeListener {

  void handle(BotAction event);
}
