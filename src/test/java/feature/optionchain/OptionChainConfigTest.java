package feature.optionchain;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;

/** Loading the option chain settings: a table layout made at load is marked for saving, one loaded before is left alone. */
class OptionChainConfigTest {

    private ClientContext session;

    @BeforeEach void install() {
        session = new ClientContext(null);
        ClientContext.install(session);
    }

    @AfterEach void uninstall() {
        ClientContext.install(null);
    }

    @Test
    void aLayoutMadeAtLoadIsMarkedModified() {
        OptionChainConfig config = new OptionChainConfig();
        assertNull(config.getTableLayout());
        config.init(session, session.getSettings());
        assertNotNull(config.getTableLayout());
        assertTrue(config.getTableLayout().isModified());
    }

    @Test
    void aLayoutThatExistedStaysUnmodified() {
        OptionChainConfig config = new OptionChainConfig();
        config.init(session, session.getSettings());
        config.getTableLayout().setModified(false);
        config.init(session, session.getSettings());
        assertFalse(config.getTableLayout().isModified());
    }
}
