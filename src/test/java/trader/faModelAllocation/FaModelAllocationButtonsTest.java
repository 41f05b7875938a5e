/*
 * Checks the button bar that the FA model allocation config builds for an investment type. Partial
 * purchase puts import, export and a red reallocate button before the four common buttons. A type
 * with no extra buttons gets only the common four, and a null type keeps the existing bar object.
 * A small subclass exposes the bar through the config's button manager.
 */
package trader.faModelAllocation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import portfolio.PortfolioPageModelsSupport.InvestmentType;
import trader.configuration.data.button.ArButton;
import trader.configuration.data.button.ConfigurableButton;

/** FA model allocation window: the button bar built for each investment type. */
class FaModelAllocationButtonsTest {
    /**
     * Maps each button to its action class in bar order, so the lists compare position by
     * position.
     */
    private static List<Class<?>> actions(ArButton buttons) {
        return buttons.stream().map(b -> b.getAction().getClass()).collect(Collectors.toList());
    }

    /** Reads the button bar the window shows. */
    private static final class Config extends FaModelAllocationConfig {
        ArButton buttons() { return getButtonsMgr().getButtons(); }
    }

    @Test
    void partialPurchaseGetsImportExportAndRedReallocateBeforeTheCommonButtons() {
        Config config = new Config();
        config.addInvestmentButtons(InvestmentType.PartialPurchase);
        ArButton buttons = config.buttons();
        assertEquals(List.of(FaModelImportFromFileAction.class, FaModelExportAction.class, CreateReallocationOrdersAction.class,
                FaModelTransmitAction.class, FaModelResetAction.class, SaveInvestmentAction.class, ShowTransferAction.class),
                actions(buttons));
        // Index 2 is the reallocation button, the third one after import and export.
        ConfigurableButton reallocate = buttons.get(2);
        assertEquals(Color.RED, reallocate.getPresentation().getBackgroundColor());
    }

    @Test
    void unlistedTypeGetsOnlyTheCommonButtonsAndNoTypeKeepsThem() {
        Config config = new Config();
        config.addInvestmentButtons(InvestmentType.INVEST);
        assertEquals(List.of(FaModelTransmitAction.class, FaModelResetAction.class, SaveInvestmentAction.class, ShowTransferAction.class),
                actions(config.buttons()));
        ArButton before = config.buttons();
        // With a null type, the very same ArButton instance must still be held, so nothing is
        // rebuilt or replaced.
        config.addInvestmentButtons(null);
        assertSame(before, config.buttons(), "no type: buttons kept");
    }
}
