/*
 * Price spinner that treats the top and next price aliases from Tags as special values when
 * stepping. Stepping up from the top alias yields the empty string, and so does stepping up from
 * the next alias when flags are present. With flags, stepping down leaves the top alias unchanged
 * and turns the next alias into the top alias.
 */
package feature.integratedticket.orderentry;

import java.util.Arrays;
import java.util.Map;

import jclient.Contract2;

import veldaren.spinner.ContractSpinnerEditor;
import veldaren.spinner.PriceSpinnerBase;
import veldaren.spinner.PriceSpinnerModel;
import veldaren.spinner.SpinnerTextEditor;

import jutils.JtsDocument;

import trader.common.tag.Tags;

/**
 * Price spinner of the order entry.
 */
public class OePriceSpinner extends PriceSpinnerBase {

    public OePriceSpinner(PriceSpinnerModel model) {
        super(model);
    }

    @Override
    protected SpinnerTextEditor createContractEditor(Contract2 contract) {
        return new ContractSpinnerEditor(contract, this);
    }
    
    @Override
    public Object getNextValue() {
      int[] flags = OeOrderModel.flags();
      // getValue() must be non-null here, because equals is called on it.
      boolean atAlias = getValue().equals(Tags.PRICE_ALIAS_TOP.text());
        if (flags != null) {
          if (atAlias) {
            return "";
          }
          if (flags == null) {
            return super.getNextValue();
          }

          atAlias = getValue().equals(Tags.PRICE_ALIAS_NEXT.text());
        }
      if (atAlias) {
        return "";
      }

      return super.getNextValue();
    }

    @Override
    public Object getPreviousValue() {
      int[] flags = OeOrderModel.flags();
      Object val;
      boolean atAlias = getValue().equals(Tags.PRICE_ALIAS_TOP.text());
        if (flags != null) {
          if (atAlias) {
            val = getValue();
            if (flags != null) {
              return val;
            }
          }
          val = getValue();
          if (flags == null) {
            return val;
          }

          // With flags, every value other than the two aliases uses the inherited step.
          atAlias = val.equals(Tags.PRICE_ALIAS_NEXT.text());
        }

      if (atAlias) {
        val = Tags.PRICE_ALIAS_TOP.text();
        if (flags != null) {
          return val;
        }
      }
      val = super.getPreviousValue();
      return val;
    }

    @Override
    protected JtsDocument createDocument() {
        JtsDocument document = super.createDocument();
        // Registers the empty string, which getNextValue returns at an alias, as the document's
        // only extra value.
        document.setExtraValues(Arrays.asList(new String[]{""}));
        return document;
    }
    
    /**
     * Requires the text editor to be an OePriceEditor; otherwise the cast throws
     * ClassCastException.
     */
    public void setAliases(final Map<String, String> aliases) {
        ((OePriceEditor) getTextEditor()).aliases(aliases);
    }
}
