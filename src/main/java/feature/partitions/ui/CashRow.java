/*
 * Cash row for one currency label that starts hidden and locked. Its title is the resolved label
 * followed by the cash tag text, and the literal label BASE is shown as the base-currency tag text
 * instead.
 */
package feature.partitions.ui;

import jclient.BlotterComponent;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class CashRow extends AbstractCashRow implements NamedRow {
   private final String label;

   @Override
   public String getCurrency() {
      return this.label;
   }

   @Override
   public boolean isActive() {
      return this.getState().isActive();
   }

   @Override
   public String getDisplayName() {
      return this.getTitle();
   }

   @Override
   public String getTitle() {
      return new StringBuilder(this.resolveLabel()).append(" ").append(Tags.CASH.getText()).toString();
   }

   /**
    * Builds a cash key by suffixing the currency, so "EUR" gives "EUR.CASH".
    */
   public static String cashKeyFor(String s) {
      return s + ".CASH";
   }

   private String resolveLabel() {
      String s = "BASE";
      if(StringUtils.equals("BASE", this.getCurrency())) {
         s = Tags.BASE_CURRENCY.getText();
      } else {
         s = this.getCurrency();
      }

      return s;
   }

   /**
    * The name becomes the currency label, while s is passed up as the row key.
    */
   public CashRow(BlotterComponent owner, String name, String s) {
      super(owner, s);
      this.label = name;
      this.getState().setVisible(false);
      this.getState().setLocked(true);
   }
}
