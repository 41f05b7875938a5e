package pelbetec;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;

import org.junit.jupiter.api.Test;

/** The price source and offset kind of a saved price-bump button, read back from settings. */
class ModifyPriceTypeTest {

    private static Object roundTrip(Object value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return in.readObject();
        }
    }

    private static <T> T blankStoredCopy(Class<T> type) throws Exception {
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    @Test
    void aSavedPriceSourceReadsBackAsTheSameConstant() throws Exception {
        for (ModifyPriceType type : new ModifyPriceType[] { ModifyPriceType.BID, ModifyPriceType.ASK,
                ModifyPriceType.MID_RELATIVE, ModifyPriceType.LAST, ModifyPriceType.CLOSE, ModifyPriceType.UP,
                ModifyPriceType.DOWN, ModifyPriceType.MORE_AGGRESSIVE, ModifyPriceType.LESS_AGGRESSIVE }) {
            assertSame(type, roundTrip(type));
        }
    }

    @Test
    void anUnknownStoredIdFallsBackToLastAndAmount() throws Exception {
        assertSame(ModifyPriceType.LAST, blankStoredCopy(ModifyPriceType.class).readResolve());
        assertSame(ModifyPriceOffsetType.AMOUNT, blankStoredCopy(ModifyPriceOffsetType.class).readResolve());
    }

    @Test
    void aSavedOffsetKindReadsBackAsTheSameConstant() throws Exception {
        assertSame(ModifyPriceOffsetType.TICKS, roundTrip(ModifyPriceOffsetType.TICKS));
        assertSame(ModifyPriceOffsetType.AMOUNT, roundTrip(ModifyPriceOffsetType.AMOUNT));
    }
}
