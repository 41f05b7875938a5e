package trader.option;

import java.awt.Color;

import jclient.JWatermark;
import trader.tab.ActivatableContainer;

/** The text shown over every option trader window, in the theme's watermark colour. */
class OptionTraderFacade$OptionTraderWatermark extends JWatermark {
    OptionTraderFacade$OptionTraderWatermark(String text, ActivatableContainer window, Color color) {
        super(text, window.getContentPane(), window.getRootPane(), color);
    }
}
