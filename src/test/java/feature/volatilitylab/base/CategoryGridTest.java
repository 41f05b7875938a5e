package feature.volatilitylab.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The series-by-domain grid a volatility profile chart is drawn from, as the builder fills it. */
class CategoryGridTest {

    @Test
    void theBuilderLaysOutSortedRowsAndColumnsWithTheirCells() {
        CategoryGridBuilder<String, Integer, Double> builder = new CategoryGridBuilder<>(String.class, Integer.class);
        builder.put("IV", 60, 0.3);
        builder.put("HV", 30, 0.1);
        builder.put("IV", 30, 0.2);
        builder.put("IV", 30, 0.25);
        Map<String, Color> colors = new HashMap<>();
        colors.put("IV", Color.RED);
        CategoryGrid<String, Integer, Double> grid = builder.build(colors);
        colors.put("HV", Color.BLUE);

        assertEquals(List.of("HV", "IV"), grid.getRowKeys());
        assertEquals(List.of(30, 60), grid.getColumnKeys());
        assertEquals(0.25, grid.getCell("IV", 30));
        assertEquals(0.3, grid.getCellAt(1, 1));
        assertEquals(0.1, grid.getCellAt(0, 0));
        // a domain seen only for another series leaves an empty cell
        assertNull(grid.getCell("HV", 60));
        assertNull(grid.getCell("RV", 30));
        assertNull(grid.getCell("IV", 90));
        assertEquals(Color.RED, grid.getColor("IV"));
        assertNull(grid.getColor("HV"));
    }

    @Test
    void aCellOutsideTheKeysIsRefusedAndPropertiesStartEmpty() {
        CategoryGrid<String, Integer, Double> grid =
            new CategoryGrid<>(new String[] {"b", "a"}, new Integer[] {2, 1, 3}, new HashMap<>());
        assertEquals(List.of("a", "b"), grid.getRowKeys());
        assertFalse(CategoryGrid.assign(grid, "c", 1, 5.0));
        CategoryGrid.assign(grid, "b", 3, 7.0);
        assertEquals(7.0, grid.getCellAt(1, 2));
        assertNull(grid.getProperty("title"));
        grid.putProperty("title", "Profile");
        assertEquals("Profile", grid.getProperty("title"));
    }
}
