package mivalia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import belvalio.AnalyticsSettings;

/** Settings fields marked ParseOnly are still read from saved settings but are no longer written. */
class ParseOnlyTest {

    @Test
    void retiredAnalyticsFlagsAreReadButNotSavedAgain() throws Exception {
        AnalyticsSettings loaded = new AnalyticsSettings();
        XmlParser.parse(loaded, "<AnalyticsSettings>"
                + "<b varName='m_showVolup'>true</b>"
                + "<b varName='m_visibleSingleSelectedAcccount'>true</b>"
                + "<b varName='m_hedgeColumn'>true</b>"
                + "</AnalyticsSettings>");
        // old settings still reach the fields that migration reads
        assertTrue(loaded.isShowVolup());
        assertTrue(loaded.isVisibleSingleSelectedAccount());
        assertTrue(loaded.isHedgeColumn());

        String saved = XmlGenerator.toXml(loaded, "");
        // an ordinary field is written, the read-only ones are left out
        assertTrue(saved.contains("m_hedgeColumn"), saved);
        assertFalse(saved.contains("m_showVolup"), saved);
        assertFalse(saved.contains("m_showVoldown"), saved);
        assertFalse(saved.contains("m_visibleSingleSelectedAcccount"), saved);
        assertFalse(saved.contains("m_portfolioDirectory"), saved);

        // reading the saved text back keeps the ordinary field and drops the retired flag
        AnalyticsSettings again = new AnalyticsSettings();
        XmlParser.parse(again, saved);
        assertTrue(again.isHedgeColumn());
        assertFalse(again.isShowVolup());
    }
}
