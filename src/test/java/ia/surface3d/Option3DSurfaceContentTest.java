package ia.surface3d;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import jclient.Contract2;

/** A surface window content read back from its stored form. */
class Option3DSurfaceContentTest {

    @Test
    void aRestoredContentHasTheEmptyContract() {
        assertSame(Contract2.EMPTY, ((Option3DSurfaceContent) new Option3DSurfaceContent().copy()).getContract());
    }
}
