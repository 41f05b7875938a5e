/*
 * Checks that opening the volatility surface sends the surface page address to the browser. Before
 * each case, the registered browser is replaced with one that records URLs, and a test URL
 * environment is selected. Both originals are put back after each case. The contract's parameter
 * in the URL depends on whether web access is available.
 */
package ia.altatec;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.action.WebBrowserAction;
import trader.common.WebEndpoints;
import twslaunch.trader.common.url.UrlSettings;

/** Opening the 3D volatility surface: the browser gets the surface page for an option-able contract. */
class OptIvSurfaceActionTest {

    /**
     * Every URL handed to the browser, in order.
     */
    private final List<String> opened = new ArrayList<>();
    /**
     * The originally registered browser, which is registered again after each case.
     */
    private Object browser;
    /**
     * The URL environment that was current before each case, restored afterwards.
     */
    private UrlSettings.Environment environment;

    @BeforeEach
    void directBrowser() {
        browser = ClientContext.getInstance().managers().get("WebBrowserMgr");
        environment = UrlSettings.getInstance().current();
        // Selects a named test environment with its flag set to true, so the page address comes
        // from it.
        UrlSettings.getInstance().setCurrent(new UrlSettings.Environment("test", true));
        ClientContext.getInstance().managers().register("WebBrowserMgr", new WebBrowserAction() {
            @Override
            public boolean open(String url, boolean sso) {
                // Records the URL; add returns true, so the open call reports success.
                return opened.add(url);
            }
        });
    }

    @AfterEach
    void restore() {
        ClientContext.getInstance().managers().register("WebBrowserMgr", browser);
        UrlSettings.getInstance().setCurrent(environment);
    }

    @Test
    void surfaceOfAContractOpensItsPageInTheBrowser() {
        // The type is the first included menu type, so the contract counts as having options.
        Contract2 stock = new Contract2(8_314, "IBM", AltaTecDefaults.volatilityMenuFlavour.includedTypes()[0], "SMART", "USD");
        OptIvSurfaceAction.openSurface(stock, null);
        assertEquals(1, opened.size());
        String url = opened.get(0);
        assertTrue(url.startsWith(WebEndpoints.VOL_SURFACE.getUrl() + "?"), url);
        // With web access the contract is sent as the base64url-encoded conid "8314" under c=,
        // otherwise as the encoded ticker under t=.
        String contractPart = OptIvSurfaceAction.isWebAvailable()
                ? "c=" + OptIvSurfaceAction.encodeBase64Url("8314")
                : "t=" + OptIvSurfaceAction.encodeBase64Url(stock.getTicker(false));
        assertTrue(url.contains(contractPart), url);
    }

    @Test
    void aContractWithoutOptionsOpensNothing() {
        // A contract with a null type and the empty contract both open nothing.
        OptIvSurfaceAction.openSurface(new Contract2(8_315, "IBM", null, "SMART", "USD"), null);
        OptIvSurfaceAction.openSurface(Contract2.EMPTY, null);
        assertTrue(opened.isEmpty());
    }
}
