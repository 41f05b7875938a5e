package feature.buttons;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Sorting button groups by name: only a number ending the name is sorted by value. */
class ButtonNameComparatorTest {

    private static List<String> sorted(String... names) {
        List<ButtonGroupSettings> list = new ArrayList<>();
        for (String n : names) {
            ButtonGroupSettings s = new ButtonGroupSettings();
            s.setName(n);
            list.add(s);
        }
        Collections.sort(list, new ButtonNameComparator());
        List<String> out = new ArrayList<>();
        for (ButtonGroupSettings s : list) {
            out.add(s.getName());
        }
        return out;
    }

    @Test
    void onlyTheFinalRunOfDigitsIsPadded() {
        // "A12B" is not padded, so it compares as text against the padded "A0000003".
        assertEquals(List.of("A3", "A12B"), sorted("A12B", "A3"));
    }
}
