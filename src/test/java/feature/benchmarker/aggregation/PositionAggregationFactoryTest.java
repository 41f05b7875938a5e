package feature.benchmarker.aggregation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.Model2;
import feature.partitions.ModelStore;
import feature.partitions.PartitionAggregationImpl;
import feature.partitions.PartitionContext2;
import feature.partitions.PartitionSource;
import feature.partitions.SubscribeCashBalance;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;

/** Choosing a position aggregation: a direct cash-balance one, or one from the portfolio partition store. */
class PositionAggregationFactoryTest {

    private final ClientContext client = ClientContext.instance();
    private final boolean online = client.isOnline();

    @BeforeEach void offline() {
        ModelStore.getInstance();
        client.setConnected(false);
        AccountSpec.setAccountFlag("PAF1", "cashBalance", true);
        AccountSpec.setAccountFlag("PAF3", "cashBalance", true);
        AccountSpec.setAccountType("PAF3", "CASH");
    }

    @AfterEach void restore() {
        AccountSpec.setAccountFlag("PAF1", "cashBalance", false);
        AccountSpec.setAccountFlag("PAF3", "cashBalance", false);
        AccountSpec.setAccountType("PAF3", null);
        client.setConnected(online);
    }

    private static PartitionSource create(String account) {
        return PositionAggregationFactory.create(new Model2(new AccountSpec(account)),
                ComboPositionAggregation.NONE, PartitionContext2.DEFAULT);
    }

    @Test
    void anAccountNeedingCashBalanceGetsADirectSubscribingAggregation() {
        PartitionSource source = create("PAF1");
        assertEquals(PartitionAggregationImpl.class, source.getClass());
        assertEquals(SubscribeCashBalance.SUSBCRIBE, ((PartitionAggregationImpl) source).getCashBalance());
    }

    @Test
    void cashOnlyScopesOfflineAccountsAndRunningCollectionsGoThroughTheStore() {
        assertFalse(create("PAF2") instanceof PartitionAggregationImpl, "offline, no cash balance needed");
        assertFalse(create("PAF3") instanceof PartitionAggregationImpl, "cash-only scope");
        AggregationRegistry collecting = new AggregationRegistry();
        try {
            assertFalse(create("PAF1") instanceof PartitionAggregationImpl, "a registry is still collecting");
        } finally {
            AggregationRegistry.finish(collecting);
        }
    }
}
