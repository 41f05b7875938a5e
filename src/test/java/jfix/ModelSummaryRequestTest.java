package jfix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.ModelSummaryCache;

/** A model's summary is asked from the server for the session's account, the model and the part wanted. */
class ModelSummaryRequestTest {

    private static final String ACCOUNT = "U4411";

    private final List<FixComponent> sent = new ArrayList<>();
    private final ClientContext session = new ClientContext((belvalio.Settings) null) {
        @Override
        public AccountSpec getAccount() {
            return new AccountSpec(ACCOUNT);
        }

        @Override
        public boolean send(FixComponent request) {
            sent.add(request);
            return true;
        }
    };

    @BeforeEach
    void install() {
        ClientContext.install(session);
    }

    @AfterEach
    void uninstall() {
        AccountSpec.setAlias(ACCOUNT, null);
        ClientContext.install(null);
    }

    private static List<String> fields(FixComponent request) {
        return Arrays.asList(request.toFix().split("\u0001"));
    }

    @Test
    void askingForBalancesAndDetailsSendsOneRequestEach() {
        ModelSummaryCache cache = new ModelSummaryCache();
        cache.reinit();
        cache.requestBalances("Growth", v -> { });
        cache.requestDetails("Growth", v -> { });

        assertEquals(2, sent.size());
        List<String> balances = fields(sent.get(0));
        assertEquals(List.of("6040=118", "1=" + ACCOUNT, "6700=Growth", "6914=C"), balances.subList(0, 4));
        assertTrue(balances.get(4).matches("6556=MS\\.\\d+"), balances.get(4));
        List<String> details = fields(sent.get(1));
        assertTrue(details.contains("6914=D"));
        assertNotEquals(balances.get(4), details.get(4), "each request has its own key");
    }

    @Test
    void anAccountAliasIsSentInPlaceOfTheCode() {
        AccountSpec.setAlias(ACCOUNT, "  Family  ");
        ModelSummaryCache cache = new ModelSummaryCache();
        cache.reinit();
        cache.requestIndicators("Income", v -> { });

        List<String> f = fields(sent.get(0));
        assertTrue(f.contains("1=Family"), f.toString());
        assertFalse(f.contains("1=" + ACCOUNT));
        assertTrue(f.contains("6914=I"));
    }
}
