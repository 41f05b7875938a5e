package com.ib.indicators.bop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ib.support.indicator.ChartPeriod;
import org.junit.jupiter.api.Test;

/** The Balance of Power title: a study without parameters shows its name, then the label. */
class BalanceOfPowerTitleTest {

    @Test
    void balanceOfPowerTitleKeepsItsNameBeforeTheLabel() {
        BalanceOfPowerIndicator study = new BalanceOfPowerIndicator();
        assertEquals(study.getShortName() + " IBM", study.getTitle("IBM", new ChartPeriod(study)));
        assertEquals(study.getShortName(), study.getTitle(null, null));
        assertEquals(study.getName() + " " + study.getShortName() + " IBM", study.getLabels("IBM", null)[0]);
    }
}
