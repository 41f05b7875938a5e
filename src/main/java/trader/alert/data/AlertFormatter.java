/*
 * Keeps four fixed lists of journal tag numbers, built once in the static block, and writes one of
 * them into a buffer. The short lists hold the last five tags of the full list, and each "Extra"
 * list is its base list with 6947 added at the end. The caller's boolean picks the list with or
 * without 6947. wizardFor maps an alert creator to the wizard step that edits it, and stepFor
 * simply forwards to it.
 */
package trader.alert.data;

import jfix.TagList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AlertFormatter {

  private static final Logger logger = LogManager.getLogger(AlertFormatter.class);

  /**
   * Filled only in the static block below and not changed anywhere else in this class.
   */
  private static final TagList fieldsFull = new TagList();
  private static final TagList fieldsShort = new TagList();
  private static final TagList fieldsFullExtra = new TagList();
  private static final TagList fieldsShortExtra = new TagList();

  static {
    fieldsFull.add(6123);
    fieldsFull.add(6124);
    fieldsFull.add(6127);
    fieldsFull.add(6126);
    fieldsFull.add(6125);
    fieldsFull.add(6223);
    fieldsFull.add(6245);
    fieldsFull.add(6263);
    fieldsFull.add(6246);

    // Reuses the last five tags of the full list, in the same order.
    fieldsShort.add(6125);
    fieldsShort.add(6223);
    fieldsShort.add(6245);
    fieldsShort.add(6263);
    fieldsShort.add(6246);

    // These lines run after both base lists are filled, so each extra list holds its base tags
    // followed by 6947.
    fieldsFullExtra.addAll(fieldsFull);
    fieldsFullExtra.add(6947);
    fieldsShortExtra.addAll(fieldsShort);
    fieldsShortExtra.add(6947);
  }

  private AlertFormatter() {

  }

  /**
   * With tags true the written list ends with 6947; otherwise it is the plain full list.
   */
  public static void appendTo(StringBuffer buffer, boolean tags) {
    if (tags) {
      fieldsFullExtra.appendTo(buffer);
    } else {
      fieldsFull.appendTo(buffer);
    }
  }

  public static void appendShortTo(StringBuffer buffer, boolean tags) {
    if (tags) {
      fieldsShortExtra.appendTo(buffer);
    } else {
      fieldsShort.appendTo(buffer);
    }
  }

  /** The wizard step that edits conditions of the creator's kind. */
  public static trader.alert.wizard.WizardStep stepFor(AlertCreator<?> c) {
    return wizardFor(c);
  }

  /**
   * Matches by reference against each creator's shared FACTORY, so an equal but separate creator
   * object is not recognized. Any creator not listed, including null, logs a warning and falls
   * back to the order page.
   */
  public static trader.alert.wizard.WizardStep wizardFor(AlertCreator<?> c) {
    if (c == ExpiryFilter.FACTORY)
      return trader.alert.wizard.ExpiryPage.factory;
    if (c == TimeAlert.FACTORY)
      return trader.alert.wizard.AccountPage.factory;
    if (c == MarginCushionAlert.FACTORY)
      return trader.alert.wizard.MarginCushionPage.factory;
    if (c == QuantityCreator.FACTORY)
      return trader.alert.wizard.QuantityPage.factory;
    if (c == MarketCondition.FACTORY)
      return trader.alert.wizard.MarketConditionPage.factory;
    if (c == SpreadCreator.FACTORY)
      return trader.alert.wizard.SpreadPage.factory;
    if (c == OrderCreator2.FACTORY)
      return trader.alert.wizard.OrderPage.factory;
    if (c == AccountCreator.FACTORY)
      return trader.alert.wizard.AccountConditionPage.factory;
    if (c == SymbolCreator.FACTORY)
      return trader.alert.wizard.SymbolPage.factory;
    if (c == ModelAlert.FACTORY)
      return trader.alert.wizard.ModelPage.factory;
    if (c == LimitCreator.FACTORY)
      return trader.alert.wizard.LimitPage.factory;
    logger.warn("unrecognized creator" + c);
    return trader.alert.wizard.OrderPage.factory;

  }
}
