package feature.blotter;

import java.text.ParseException;

import jclient.Contract2;

import veldaren.spinner.ContractSpinnerModel;

import jutils.UiUtils;

/**
 * The value model of an away trade dialog's rate spinner: a number, or none while the text is
 * blank. The contract, when given, supplies the market rules.
 */
class CommitOnFocusLostEditor extends ContractSpinnerModel {

   final AwayTradeDialog dialog;

   CommitOnFocusLostEditor(AwayTradeDialog dialog, Contract2 contract) {
      super(contract);
      this.dialog = dialog;
   }

   /** Blank text gives no value; other text must be a number. */
   @Override
   public Object parseValue(String text, boolean strict) throws ParseException {
      if (UiUtils.isBlank(text)) {
         return null;
      }
      String trimmed = text.trim().replace(",", "");
      try {
         return Double.valueOf(trimmed);
      } catch (NumberFormatException e) {
         throw new ParseException(text, 0);
      }
   }

   @Override
   public Object getNextValue() {
      Object value = getValue();
      return value instanceof Number ? Double.valueOf(((Number) value).doubleValue() + 1) : null;
   }

   @Override
   public Object getPreviousValue() {
      Object value = getValue();
      return value instanceof Number ? Double.valueOf(((Number) value).doubleValue() - 1) : null;
   }
}
