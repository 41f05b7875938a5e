package com.ib.nia.omed.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import com.ib.nia.omed.model.control.ModelChangeEvent;
import com.ib.nia.omed.model.control.ModelChangeListener;
import org.junit.jupiter.api.Test;

/** A flag that tells its listeners of real changes, naming its delegate (or itself) as the source. */
class ObservableFlagTest {

    @Test
    void realChangesAreToldOnceToEachListenerLastAddedFirst() {
        List<String> told = new ArrayList<>();
        ObservableFlag flag = new ObservableFlag(null);
        ModelChangeListener a = (src, v) -> told.add("a" + v + (src == flag));
        ModelChangeListener b = (src, v) -> told.add("b" + v + (src == flag));
        flag.addListener(a);
        flag.addListener(a);
        flag.addListener(b);
        flag.setValue(true);
        flag.setValue(true);
        flag.removeListener(b);
        flag.setValue(false);
        assertEquals(List.of("btruetrue", "atruetrue", "afalsetrue"), told);
        assertThrows(NullPointerException.class, () -> flag.addListener(null));
    }

    @Test
    void delegateIsTheSourceListenersSee() {
        ModelChangeEvent owner = new ObservableFlag(null);
        ObservableFlag flag = new ObservableFlag(owner);
        Object[] source = new Object[1];
        flag.addListener((src, v) -> source[0] = src);
        flag.setActive(true);
        assertSame(owner, source[0]);
        assertTrue(flag.isActive());
    }
}
