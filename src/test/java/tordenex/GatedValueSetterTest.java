/*
 * Parses basket files through ActionContext and checks what each row's gated value becomes from
 * the Value column, depending on whether the row already has a quantity. Each load uses a new
 * context and an empty set of parsing options.
 */
package tordenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Value column of a basket file, read when the basket panel loads the file. */
class GatedValueSetterTest {

    @TempDir
    Path dir;

    private ArrayList<BasketHandler> load(String content) throws Exception {
        Path file = dir.resolve("basket.csv");
        Files.write(file, content.getBytes(StandardCharsets.UTF_8));
        ActionContext context = new ActionContext();
        context.setFileName(file.toString());
        return context.parse(null, EnumSet.noneOf(Basket$ParsingConfig.class));
    }

    @Test
    void aRowWithoutASizeTakesItsValueColumn() throws Exception {
        // The cell 2500 becomes the Double 2500.0, while text that does not parse as a number,
        // such as USD 10k, is kept as a String.
        ArrayList<BasketHandler> rows = load("Value\n2500\nUSD 10k\n");
        assertEquals(2, rows.size());
        assertEquals(2500.0, rows.get(0).getGatedValue(), "a number is kept as a number");
        assertEquals("USD 10k", rows.get(1).getGatedValue(), "other text is kept as text");
    }

    @Test
    void aRowThatAlreadyHasASizeIgnoresItsValueColumn() throws Exception {
        // The first row's quantity of 100 leaves its value null. The second row's empty quantity
        // cell lets its 300 be taken as the value 300.0.
        ArrayList<BasketHandler> rows = load("Quantity,Value\n100,2500\n,300\n");
        assertEquals(2, rows.size());
        assertNull(rows.get(0).getGatedValue(), "the quantity read first wins over the value");
        assertEquals(300.0, rows.get(1).getGatedValue(), "an empty quantity cell leaves the row open for a value");
    }
}
