package torlerel;

import jclient.Contract2;
import jclient.ContractUtils;

import trader.common.tag.Tags;

/** Adds a contract's tick data (its next dividend) to the contract's tooltip. */
public final class TickTooltips {

  private TickTooltips() {
  }

  /**
   * The tooltip with a line for the next dividend when the contract pays one and an amount or date
   * is known; otherwise the tooltip as it is. HTML tooltips get the line before their closing tag.
   */
  public static String decorate(jclient.Contract contract, String tooltip) {
    ContractUtils info = contract == null ? null : Contract2.of(contract).getContractUtils();
    if (info == null || !info.hasDividends() || PageCache.isMissing(info.dividends())) {
      return tooltip;
    }
    PageCache cache = info.dividends();
    String amount = cache.formatNextDividendAmount();
    String date = cache.formatNextDateLong();
    if (amount.isEmpty() && date.isEmpty()) {
      return tooltip;
    }
    String line = Tags.DIVIDEND.getText() + ": " + amount + (date.isEmpty() ? "" : (amount.isEmpty() ? "" : " ") + "(" + date + ")");
    String text = tooltip == null ? "" : tooltip;
    int end = text.toLowerCase().lastIndexOf("</html>");
    if (end >= 0) {
      return text.substring(0, end) + "<br>" + line + text.substring(end);
    }
    return text.trim().isEmpty() ? line : text + "\n" + line;
  }
}
