package jtoolbar;

/** Hears of changes made to toolbars. */
public interface FinancialsPeriod {

  void handle(BotAction event);
}
