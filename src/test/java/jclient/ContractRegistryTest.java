package jclient;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jfix.ContractInfo2;

/** What the session's contract registry keeps, and what it forgets at logout. */
class ContractRegistryTest {

    @Test
    void clearForgetsTheAccountDetailsOfTheEarlierSession() {
        ContractRegistry registry = new ContractRegistry();
        registry.put("U1234", new ContractInfo2("U1234"));

        registry.clear();

        assertNull(registry.find("U1234"));
    }
}
