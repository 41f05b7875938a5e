/*
 * Supplies the reflective position stub that the other tests in this package build their rows
 * from, and checks how the table model keeps exercise instructions per row. position creates a
 * dynamic proxy for the portfolio position interface that answers named methods from a map. The
 * test adds an option row, sets an instruction, then clears it and checks the quantity and value
 * each time.
 */
package jalrotor.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Map;

import org.junit.jupiter.api.Test;

import feature.optionexercise.instruction.OptionExerciseInstruction;
import jalrotor.PortfolioType;
import jclient.Contract2;
import jtable.basic.ColumnLayout2;

/** The exercise instructions kept for the rows of the held portfolio and the value they exercise. */
class PositionExerciseTest {

    /** A position answering the named methods with the values given and anything else with nothing. */
    @SuppressWarnings("unchecked")
    static portfolio.PortfolioPosition<Object> position(Map<String, Object> answers) {
        // Map answers are checked first, so a test can override any method, including equals or
        // hashCode.
        InvocationHandler h = (proxy, m, args) -> {
            if (answers.containsKey(m.getName()))
                return answers.get(m.getName());
            // Identity equality and hashing keep two stubs distinct when the model uses rows as
            // keys.
            if (m.getName().equals("equals"))
                return proxy == args[0];
            if (m.getName().equals("hashCode"))
                return System.identityHashCode(proxy);
            // A default method runs its own body on the proxy, so its result is built from the
            // other answers.
            if (m.isDefault())
                return InvocationHandler.invokeDefault(proxy, m, args);
            // Any other method gets false, zero, an empty string, Quantity.ZERO or an empty list
            // by return type, so code reading these types does not meet null; every other type
            // gets null.
            Class<?> t = m.getReturnType();
            if (t == boolean.class) return false;
            if (t == double.class) return 0.0;
            if (t == int.class) return 0;
            if (t == long.class) return 0L;
            if (t == String.class) return "";
            if (t == jutils.Quantity.class) return jutils.Quantity.ZERO;
            if (t == java.util.List.class) return java.util.List.of();
            return null;
        };
        return (portfolio.PortfolioPosition<Object>) Proxy.newProxyInstance(PositionExerciseTest.class.getClassLoader(),
                new Class<?>[] { portfolio.PortfolioPosition.class }, h);
    }

    @Test
    void anInstructionIsKeptWithItsQuantityAndValuedAtTheMarket() {
        PositionTableModel model = new PositionTableModel(PortfolioType.IB, new ColumnLayout2());
        try {
            Contract2 contract = new Contract2(7, "XYZ", jfix.ColumnFilter.OPTION, "SMART", "USD");
            // The multiplier of 100 enters the exercise value below.
            contract.setMultiplier(100);
            PortfolioRow row = new PortfolioRow(position(Map.of("isDerivative", true, "getMarketPrice", 2.5,
                    "getEc", contract, "getContract", contract)), model, contract, null);
            model.addPosition(row);
            assertTrue(model.isExerciseAllowed(row));

            model.setExerciseInstruction(row, OptionExerciseInstruction.EXERCISE, 3);
            assertEquals(OptionExerciseInstruction.EXERCISE, model.getExerciseInstruction(row));
            assertEquals(3, model.getExerciseQuantity(row));
            // The value is 3 contracts × 2.5 market price × 100 multiplier = 750.
            assertEquals(750.0, model.getExerciseValue(row), 1e-9);

            // Passing NONE still with quantity 3 must clear the stored quantity and value to zero.
            model.setExerciseInstruction(row, OptionExerciseInstruction.NONE, 3);
            assertEquals(0, model.getExerciseQuantity(row), "no instruction forgets the quantity");
            assertEquals(0.0, model.getExerciseValue(row));
        } finally {
            model.destroy();
        }
    }
}
