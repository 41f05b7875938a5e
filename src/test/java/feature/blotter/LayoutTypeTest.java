package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

/** The columns of the blotter layouts: the given columns, then the user name and commission columns. */
class LayoutTypeTest {

    @Test
    void userNameAndCommissionColumnsFollowTheGivenColumns() {
        int[] columns = { 99, 4 };
        assertArrayEquals(new int[] { 99, 4, 3040, 3050 }, LayoutType.withOptionalColumns(columns));
        assertArrayEquals(new int[] { 99, 4 }, columns); // the given columns are left as they were
        assertArrayEquals(new int[] { 3040, 3050 }, LayoutType.withOptionalColumns(new int[0]));
    }
}
