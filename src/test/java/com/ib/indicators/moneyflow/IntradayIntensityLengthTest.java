/*
 * Checks two studies that each take a single bar count, stored through BandOutputs under a
 * ChartPeriod. The tests cover the count read back by createSettings, and the title built as short
 * name, count in brackets, then symbol. They also cover the default count each new editor shows
 * and saves: 21 for Intraday Intensity and 4 for McGinley Dynamic.
 */
package com.ib.indicators.moneyflow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ib.indicators.BandOutputs;
import com.ib.indicators.mcginley.McGinleyDynamicIndicator;
import com.ib.support.gui.EdtTask;
import com.ib.support.gui.LabelledInput;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.Indicator;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.jupiter.api.Test;

/** One-length studies (Intraday Intensity, McGinley Dynamic): the editor's default bar count, and the saved count in brackets in the title. */
class IntradayIntensityLengthTest {

    /**
     * Saves a BandOutputs with the given length under a fresh period for the study, so the study
     * reads that length back as its settings.
     */
    private static ChartPeriod saved(Indicator<?> study, int bars) {
        ChartPeriod period = new ChartPeriod(study);
        new BandOutputs(bars).save(period);
        return period;
    }

    @Test
    void intradayIntensityShowsItsSavedLengthOnTitleAndLine() {
        IntradayIntensityIndicator study = new IntradayIntensityIndicator();
        ChartPeriod period = saved(study, 21);
        assertEquals(21, study.createSettings(period).getPeriod());
        String title = study.getShortName() + "(21) IBM";
        assertEquals(title, study.getTitle("IBM", period));
        // Index 0 is the study's only line, and its label equals the whole title.
        assertEquals(title, study.getLabels("IBM", period)[0], "the line is labelled by the title alone");
    }

    @Test
    void mcGinleyShowsItsSavedLengthAndOmitsAnEmptyLabel() {
        McGinleyDynamicIndicator study = new McGinleyDynamicIndicator();
        ChartPeriod period = saved(study, 10);
        assertEquals(study.getShortName() + "(10) IBM", study.getTitle("IBM", period));
        // With an empty symbol the title ends at the closing bracket, with no trailing space.
        assertEquals(study.getShortName() + "(10)", study.getTitle("", period));
    }

    @Test
    void newStudyEditorsStartAtTheirOwnDefaultAndSaveIt() {
        IntradayIntensityIndicator intensity = new IntradayIntensityIndicator();
        McGinleyDynamicIndicator mcGinley = new McGinleyDynamicIndicator();
        // The editor is cast to EdtTask to reach loadDefaults and saveSettings; its first
        // component is the length field, read as text.
        EdtTask<?> editor = (EdtTask<?>) intensity.createEditor();
        editor.loadDefaults(null);
        assertEquals("21", ((LabelledInput<?>) editor.getComponent(0)).getText());
        ChartPeriod period = new ChartPeriod(intensity);
        // Saving the loaded defaults into a new period makes the title read 21 from it.
        editor.saveSettings(period, true, new AtomicBoolean());
        assertEquals(intensity.getShortName() + "(21) IBM", intensity.getTitle("IBM", period));
        EdtTask<?> other = (EdtTask<?>) mcGinley.createEditor();
        other.loadDefaults(null);
        assertEquals("4", ((LabelledInput<?>) other.getComponent(0)).getText());
    }
}
