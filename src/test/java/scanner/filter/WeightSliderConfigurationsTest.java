/*
 * Checks how WeightSliderConfigurations finds sliders by the position argument of each
 * WeightSliderConfiguration, and how the third argument turns on percent display.
 */
package scanner.filter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The weight sliders of a scanner: which one sits left, which right, and how values show. */
class WeightSliderConfigurationsTest {

    @Test
    void leftAndRightSlidersAreFoundByPositionInAnyCase() {
        // The arguments are a name, a position and a unit; the upper-case LEFT still counts as
        // left, and Percent with a capital turns on percent display.
        WeightSliderConfiguration left = new WeightSliderConfiguration("A", "LEFT", "Percent");
        WeightSliderConfiguration right = new WeightSliderConfiguration("B", "Right", "Weight");
        WeightSliderConfigurations list = new WeightSliderConfigurations();
        list.add(right);
        list.add(new WeightSliderConfiguration("C", "middle", "Weight"));
        list.add(left);
        // firstEnabled returns the left slider and firstVisible the right one, whatever order they
        // were added in; the middle slider matches neither.
        assertSame(left, list.firstEnabled());
        assertSame(right, list.firstVisible());
        assertTrue(left.isPercent());
        assertFalse(right.isPercent());
    }

    @Test
    void listWithoutSuchPositionHasNone() {
        WeightSliderConfigurations list = new WeightSliderConfigurations();
        // A null position matches neither lookup, and lower-case percent does not turn on percent
        // display, unlike Percent above.
        list.add(new WeightSliderConfiguration("C", null, "percent"));
        assertNull(list.firstEnabled());
        assertNull(list.firstVisible());
        assertFalse(list.get(0).isPercent());
        // Notification when dragging stops is off for this slider.
        assertFalse(list.get(0).isNotifyWhenDraggingStopped());
    }

    @Test
    void sliderIsBuiltOnceAndReused() {
        WeightSliderConfiguration c = new WeightSliderConfiguration("A", "left", "Percent");
        // getSlider returns the same object on every call.
        assertSame(c.getSlider(), c.getSlider());
    }
}
