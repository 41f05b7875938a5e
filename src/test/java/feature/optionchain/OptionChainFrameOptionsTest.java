package feature.optionchain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.optionseries.OptionSeriesConfig;
import jclient.ClientContext;
import trader.constrained.ConstrainedFrameOption;

/** The "open option chain" choice: new or refresh, kept in the session's option series settings. */
class OptionChainFrameOptionsTest {

    private final OptionChainFrameOptions options = new OptionChainFrameOptions(1);
    private ClientContext session;

    @BeforeEach void install() {
        session = new ClientContext(null);
        ClientContext.install(session);
    }

    @AfterEach void uninstall() {
        PromoAction.setPrimary(true);
        ClientContext.install(null);
    }

    private OptionSeriesConfig seriesConfig() {
        return session.getSettings().getTrader().getActivePage().getOptionSeriesConfig();
    }

    @Test
    void theChosenOpenOptionIsStoredInTheSeriesSettingsAndReadBack() {
        options.setSelectedOption(ConstrainedFrameOption.REFRESH_OPTION_CHAIN);

        assertEquals(ConstrainedFrameOption.REFRESH_OPTION_CHAIN.id(), seriesConfig().getOptionChainsOpenOption());
        assertSame(ConstrainedFrameOption.REFRESH_OPTION_CHAIN, options.getSelectedOption());

        options.setSelectedOption(ConstrainedFrameOption.NEW_OPTION_CHAIN);
        assertSame(ConstrainedFrameOption.NEW_OPTION_CHAIN, options.getSelectedOption());
    }

    @Test
    void anIdNotOfferedHereAndTheSecondaryWindowFallBackToNewChain() {
        // a stored id of another window's option is not one of this provider's choices
        seriesConfig().setOptionChainsOpenOption(ConstrainedFrameOption.EXIT_STRATEGY.id());
        assertSame(ConstrainedFrameOption.NEW_OPTION_CHAIN, options.getSelectedOption());

        // run inside another window: the stored choice is neither read nor written
        seriesConfig().setOptionChainsOpenOption(ConstrainedFrameOption.REFRESH_OPTION_CHAIN.id());
        PromoAction.setPrimary(false);
        assertSame(ConstrainedFrameOption.NEW_OPTION_CHAIN, options.getSelectedOption());
        options.setSelectedOption(ConstrainedFrameOption.NEW_OPTION_CHAIN);
        assertEquals(ConstrainedFrameOption.REFRESH_OPTION_CHAIN.id(), seriesConfig().getOptionChainsOpenOption());
    }
}
