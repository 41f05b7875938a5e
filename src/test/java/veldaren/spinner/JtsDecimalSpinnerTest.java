/*
 * Exercises the order size spinner through a subclass that records the text and value of every
 * commit. Each test builds the field on the event thread through onEdt, which constructs it with
 * the given negative flag, runs the test's action and returns the field for assertions. A quantity
 * model on a stock contract supplies the field's steps and descriptions.
 */
package veldaren.spinner;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jfix.PresetSender;
import jutils.Quantity;
import trader.common.tag.Tags;

/** The size field of an order entry: typed text becomes the order size when committed. */
class JtsDecimalSpinnerTest {

    /** The allocation dialog's size field, given the decimal value source a stock gets. */
    private static class Field extends JtsOrderSpinner {
        /**
         * onCommit appends to both lists together, so index i of each belongs to the same commit.
         */
        final List<Object> commits = new ArrayList<>();
        final List<String> texts = new ArrayList<>();

        Field(boolean negative) {
            super(Tags.SIZE_FIELD_TAG, negative);
            // The field's steps and value descriptions come from this quantity model built on a
            // stock contract.
            setValueSource(new QuantitySpinnerModel(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD")));
        }

        @Override
        public void onCommit(String text, Object value) {
            commits.add(value);
            texts.add(text);
        }
    }

    /**
     * Construction and the action share one invokeAndWait, so the field is created and used on the
     * event thread before the caller reads it.
     */
    private static Field onEdt(boolean negative, Consumer<Field> action) throws Exception {
        Field[] field = new Field[1];
        SwingUtilities.invokeAndWait(() -> {
            field[0] = new Field(negative);
            action.accept(field[0]);
        });
        return field[0];
    }

    @Test
    void typedSizeBecomesTheValueOnCommit() throws Exception {
        Field field = onEdt(false, f -> {
            f.setEditorText("300");
            f.commitEdit();
        });
        assertEquals(Quantity.of(300L), field.getCurrentValue());
        assertTrue(field.commits.contains(Quantity.of(300L)));
    }

    @Test
    void aLoneMinusIsPassedOnAsTextAndLeavesTheSizeUnchanged() throws Exception {
        // With negatives allowed, the lone "-" is expected as the last entry in commits in place
        // of a value, while the size stays at 100.
        Field field = onEdt(true, f -> {
            f.setValue(Quantity.of(100L));
            f.setEditorText("-");
            f.commitEdit();
        });
        assertEquals(Quantity.of(100L), field.getCurrentValue());
        assertEquals("-", field.commits.get(field.commits.size() - 1));
    }

    @Test
    void anOrdersOwnSizeIsNotReplacedByTheDefaultSize() throws Exception {
        Field field = onEdt(false, f -> {
            Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
            order.setQuantity(300);
            f.setupOrder(order, null);
            // markSynced runs after setupOrder, and the test expects the order's 300 to survive
            // it.
            PresetSender.of(ClientContext.getInstance()).markSynced();
        });
        // The empty invokeAndWait lets events already queued by the field or the sync run before
        // the value is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(Quantity.of(300L), field.getCurrentValue());
    }

    @Test
    void onlyAnAppliedEditRefreshesTheStepAndANegativeSizeStepsLikeZero() throws Exception {
        Field field = onEdt(true, f -> {
            f.setEditorText("300");
            f.commits.clear();
            // Clearing the step first makes any refresh visible. setEditing(false) must take the
            // typed 300 with exactly one commit and leave the step null.
            f.getRangeModel().setStep(null);
            f.setEditing(false); // typing: the value is taken without a refresh
            assertEquals(Quantity.of(300L), f.getCurrentValue());
            assertNull(f.getRangeModel().getStep());
            assertEquals(1, f.commits.size());
            f.setEditing(true);
            // Switching editing on sets the step to the one the value source gives for 300.
            assertEquals(f.getValueSource().stepFor(Quantity.of(300L)), f.getRangeModel().getStep());
            // A value of -5 is expected to step like zero. The step equals stepFor(ZERO), and the
            // last committed text equals describe(ZERO).
            f.setValue(Quantity.of(-5L));
            assertEquals(f.getValueSource().stepFor(Quantity.ZERO), f.getRangeModel().getStep());
            assertEquals(f.getValueSource().describe(Quantity.ZERO), f.texts.get(f.texts.size() - 1));
        });
    }
}
