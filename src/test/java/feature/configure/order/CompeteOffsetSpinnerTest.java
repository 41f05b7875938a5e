package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import jclient.Contract2;
import norrivio.attribs.CompeteAgainstBestOffset;
import org.junit.jupiter.api.Test;
import veldaren.spinner.NumberSpinner;

/** The compete-against-best offset spinner of the presets page: the UpToMid choice beside prices, and the half-cent step of the fine price spinner. */
class CompeteOffsetSpinnerTest {

    /** Built the way the presets page builds it. */
    private static NumberSpinner competeOffsetSpinner() {
        NumberSpinner spinner = new UpToMidSpinner();
        spinner.installModel(new PriceSpinnerModel(Contract2.DEFAULT, spinner, false));
        return spinner;
    }

    @Test
    void upToMidIsTypedKeptAndWrittenBack() throws Exception {
        NumberSpinner spinner = competeOffsetSpinner();
        spinner.setValueText("UpToMid");
        assertEquals(CompeteAgainstBestOffset.UP_TO_MID, spinner.getValue());
        PriceSpinnerModel model = (PriceSpinnerModel) spinner.getJtsModel();
        assertEquals("UpToMid", model.formatDefault(CompeteAgainstBestOffset.UP_TO_MID));
        assertEquals(CompeteAgainstBestOffset.UP_TO_MID, model.parseValue(model.formatDefault(CompeteAgainstBestOffset.UP_TO_MID), false));
        assertEquals(model.getOptions(0), model.getOptions(CompeteAgainstBestOffset.UP_TO_MID), "UpToMid offers the options of zero");
    }

    @Test
    void otherTextIsAPriceAndTheFinePriceSpinnerStepsByHalfACent() throws Exception {
        NumberSpinner spinner = competeOffsetSpinner();
        spinner.setValueText("0.25");
        assertEquals(0.25, spinner.getDoubleValue(), 1e-9);
        PriceSpinnerModel model = (PriceSpinnerModel) spinner.getJtsModel();
        assertEquals("0.25", model.formatDefault(0.25));
        assertEquals(List.of("0.50"), model.getOptions(0.5));
        // the plain price spinner of the same page steps by half a cent
        FinePriceSpinnerModel fine = new FinePriceSpinnerModel(Contract2.DEFAULT, new NumberSpinner(), false);
        assertEquals(0.005, fine.getStep(5.0).doubleValue(), 1e-12);
    }
}
