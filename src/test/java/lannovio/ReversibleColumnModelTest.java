package lannovio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jcolumn.Layout;
import jtable.basic.IColumn;

/** The ask side's column model mirrors the column order when the layout is mirrored. */
class ReversibleColumnModelTest {

    private static ReversibleColumnModel model(boolean mirrored, boolean reversed) {
        Layout layout = new Layout("side");
        layout.setMirrored(mirrored);
        ReversibleColumnModel model = new ReversibleColumnModel(layout, null, false, reversed);
        IColumn<?, ?> column = (IColumn<?, ?>) Proxy.newProxyInstance(IColumn.class.getClassLoader(),
            new Class<?>[] {IColumn.class}, (proxy, method, args) -> null);
        model.getColumnLayout().addAll(Collections.nCopies(5, column));
        return model;
    }

    @AfterEach
    void live() {
        BookWindow.setTestMode(false);
    }

    @Test
    void columnsMirrorOnlyWhenReversedAndTheLayoutIsMirrored() {
        ReversibleColumnModel ask = model(true, true);
        assertEquals(4, ask.mapColumn(0));
        assertEquals(0, ask.mapColumn(4));
        assertEquals(3, model(false, true).mapColumn(3));
        assertEquals(3, model(true, false).mapColumn(3));

        BookWindow.setTestMode(true);
        assertEquals(1, ask.mapColumn(3));
        assertEquals(0, model(true, false).mapColumn(3));
    }
}
