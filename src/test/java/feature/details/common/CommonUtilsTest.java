/*
 * Checks that CommonUtils.copy makes a deep copy. A list nested in a map, and a Date inside it,
 * come back as new objects with equal content, and so do the slots of an array. The same String
 * instance and null come back unchanged.
 */
package feature.details.common;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CommonUtilsTest {

    @Test
    void copiesLeaveTheOriginalUntouched() {
        Date when = new Date(1000);
        List<Object> list = new ArrayList<>(List.of("a", when));
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("list", list);

        @SuppressWarnings("unchecked")
        Map<String, Object> copy = (Map<String, Object>) CommonUtils.copy(map);
        List<?> copiedList = (List<?>) copy.get("list");
        assertNotSame(list, copiedList);
        assertEquals(list, copiedList);
        Date copiedDate = (Date) copiedList.get(1);
        assertNotSame(when, copiedDate);
        // Changing the copied Date must not reach the original, whose time stays 1000, so the Date
        // itself was copied and not only the list holding it.
        copiedDate.setTime(2000);
        assertEquals(1000, when.getTime());

        String text = "immutable";
        // A String comes back as the very same instance, so no new object is made for it, and null
        // passes through as null.
        assertSame(text, CommonUtils.copy(text));
        assertNull(CommonUtils.copy(null));
    }

    @Test
    void arraysAreCopiedElementByElement() {
        Date when = new Date(1000);
        Object[] values = {"a", when};
        Object[] copy = (Object[]) CommonUtils.copy(values);
        assertNotSame(values, copy);
        // Writing a slot of the copy and changing its Date both leave the original array and Date
        // as they were, so the array and each element were copied.
        copy[0] = "b";
        ((Date) copy[1]).setTime(2000);
        assertEquals("a", values[0]);
        assertEquals(1000, when.getTime());
    }
}
