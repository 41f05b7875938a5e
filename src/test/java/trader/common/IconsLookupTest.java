package trader.common;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/** Toolbar images asked for by file name: a name not seen before is made once and then found again. */
class IconsLookupTest {

    @Test
    void aNewImageNameIsMadeOnceAndFoundAgain() {
        Object first = Icons.get("lookup-test-image.png", null);
        assertSame(first, Icons.get("lookup-test-image.png", null));
        assertSame(Icons.getLarge("lookup-test-image.png", null), Icons.getLarge("lookup-test-image.png", null));
    }
}
