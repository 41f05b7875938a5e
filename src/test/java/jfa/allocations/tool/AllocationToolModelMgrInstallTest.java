/*
 * Checks that no AllocationToolModelMgr is registered in a fresh session until the allocation tool
 * launcher is requested, and that the launcher registers one. install on the same context then
 * returns the manager already there.
 */
package jfa.allocations.tool;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

import jclient.ClientContext;

/** The session's allocation tool launcher comes with the model manager its windows look up. */
class AllocationToolModelMgrInstallTest {
    private final ClientContext context = new ClientContext(null);

    /**
     * A new context is installed before each test and removed afterwards, so no registered service
     * carries over to the next test.
     */
    @BeforeEach void install() { ClientContext.install(context); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    @Test
    void theSessionsLauncherInstallsTheModelManager() {
        assertNull(context.getServices().get(AllocationToolModelMgr.NAME));

        assertNotNull(context.getPages().getAllocationToolLauncher());

        Object manager = context.getServices().get(AllocationToolModelMgr.NAME);
        assertTrue(manager instanceof AllocationToolModelMgr);
        // Installing again does not replace the existing manager.
        assertSame(manager, AllocationToolModelMgr.install(context), "the installed manager is kept");
    }
}
