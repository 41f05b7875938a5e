package veldaren.sidecar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

/** A sidecar's shown state: each value set, even a repeated one, reaches the listeners still registered. */
class SidecarStateTest {

    @Test
    void everySetValueIsHandedToTheListeners() {
        SidecarState<String> template = new SidecarState<>("none");
        List<String> heard = new ArrayList<>();
        Consumer<String> listener = heard::add;
        template.addListener(listener);
        template.setValue("Bond");
        template.setValue("Bond");
        template.removeListener(listener);
        template.setValue("Stock");
        assertEquals(List.of("Bond", "Bond"), heard);
        assertEquals("Stock", template.getValue());
    }
}
