/*
 * Size spinner for an order entry that checks new quantities against the entry's short sale slot
 * before keeping them. setValue and commitText both call checkAvailability, which answers through
 * an OrderCallback. The answer comes either at once or after the order confirms a quantity above
 * the slot's available amount, and it then applies the new value, restores the old one, or commits
 * the text. applyValue and commitBase reach the inherited setter and commit, so results do not
 * pass through the check again. The static helpers give other package classes access to private
 * members.
 */
package feature.integratedticket.orderentry;

import javax.swing.JComponent;
import javax.swing.SpinnerModel;
import javax.swing.text.BadLocationException;

import jclient.OrderCallback;
import jclient.ShortSaleSlot;

import veldaren.spinner.JtsSpinner;

import jutils.Quantity;
import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Size spinner of the order entry. Quantities are checked against the
 * short sale slot of the entry before they are taken.
 */
public class OeQuantitySpinner extends JtsSpinner {
    /**
     * Order model whose slot source and order are read on every check.
     */
    private final OeOrderModel entry;

    OeOrderModel getEntry() {
        return entry;
    }

    public OeQuantitySpinner(OeOrderModel entry) {
        super(new OeSizeSpinnerModel());
        this.entry = entry;
    }

    @Override
    protected JComponent createEditor(SpinnerModel model) {
        return new OeSizeSpinner$1(this, this, Tags.SIZE_EDITOR_STYLE);
    }
    
    @Override
    public void setValue(final Object value) {
        int[] flags = OeOrderModel.flags();
        boolean matches = value instanceof Quantity;
        if (flags != null) {
          if (matches) {
            // Captured before the check because the callback may run later, after a confirmation,
            // and a refusal must restore this value.
            final Object oldValue = getValue();
            checkAvailability(entry, ((Quantity) value).intValue(), ok -> {
              applyChoice(value, oldValue, ok);
            });
            if (flags != null) {
              return;
            }
          }
          // With flags, a non-Quantity value resets the spinner if it is blank and is otherwise
          // ignored.
          matches = StringUtils.isBlank(value);
        }
        if (matches) {
          resetValue();
        }
    }
    
    private void applyValue(Object value) {
        super.setValue(value);
    }

    @Override
    public void commitText(final boolean commitStringToObject) {
      int[] flags = OeOrderModel.flags();
      String text;
      try {
        // A failed read is treated as empty text and parsed like any other text.
        text = getDocument().getText(0, getDocument().getLength());
      } catch (final BadLocationException e) {
        text = "";
      }
      final Object value = parseText(text, commitStringToObject);

      if (flags != null) {
        // Non-numeric results skip the availability check and go straight to the inherited commit.
        if (!(value instanceof Number)) {
          commitBase(commitStringToObject);
          return;
        }
      }

      final Number num = (Number) value;
      checkAvailability(entry, num.intValue(), new SelectionCallback(this, commitStringToObject));
    }

    /** Parses text as the spinner does on commit; used by the size editor. */
    Object parseValue(final String text, final boolean strict) {
        return parseText(text, strict);
    }

    private void commitBase(boolean b) {
        super.commitText(b);
    }
    
    /**
     * With flags, an accepted answer keeps the new value and a refused one restores oldValue.
     */
    private void applyChoice(Object timerClosePrice, Object oldValue, boolean okSelected) {
        int[] flags = OeOrderModel.flags();
        if (flags != null) {
          if (!okSelected) {
            applyValue(oldValue);
            return;
          }

          applyValue(timerClosePrice);
        }
        if (flags != null) {
          return;
        }
        applyValue(oldValue);
    }

    /**
     * Checks the quantity against the short sale slot of the entry and lets the
     * order confirm it when the slot does not cover it.
     *
     * @param entry
     * @param quantity
     * @param callback
     */
    public static void checkAvailability(OeOrderModel entry, Integer quantity, OrderCallback callback) {
        int[] flags = OeOrderModel.flags();
        final ShortSaleSlot avail;
        // With flags, a missing entry, slot source or slot means nothing limits the quantity, so
        // the callback gets true at once.
        if (flags != null && entry == null) {
          avail = null;
        } else {
          final OeSlotSource slotSource = entry.getSlotSource();
          if (flags == null) {
            avail = slotSource.getShortSaleSlot();
          } else if (slotSource == null) {
            avail = null;
          } else {
            final OeSlotSource oeSlotSource = entry.getSlotSource();
            avail = oeSlotSource.getShortSaleSlot();
          }
        }

        if (flags != null && avail == null) {
          callback.onResult(true);
          return;
        }
        // For example, with 100 available, a quantity of 150 asks the order to confirm 150 and the
        // callback receives that answer, while a quantity of 80 gives the callback true directly.
        if (avail.getAvailable() < quantity.intValue()) {
          entry.getOrder().confirmQuantity(quantity.intValue(), callback);
          if (flags != null) {
            return;
          }
        }

        callback.onResult(true);
    }

    /**
     * These static accessors expose the inherited commit, the entry and the value-change
     * notification to other classes in the package.
     */
    static void commitOf(OeQuantitySpinner oeQuantitySpinner, boolean b) {
        oeQuantitySpinner.commitBase(b);
    }

    static OeOrderModel entryOf(OeQuantitySpinner spinner) {
        return spinner.entry;
    }

    static void fireValueChanged(OeQuantitySpinner oeQuantitySpinner) {
        oeQuantitySpinner.onValueChanged();
    }
}
