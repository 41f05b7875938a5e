package jutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ji18n.Language;
import trader.common.tag.Tags;

/** The HTML a tagged message box shows: url= keys turned into links, line breaks, and the trailing help link. */
class OptionPaneUtilsTest {

    private static String link(String key) {
        return " <a href=" + key + ">" + Language.translate(key) + "</a> ";
    }

    @Test
    void messageKeysBecomeLinksAndTheUrlIsAppended() {
        String html = OptionPaneUtils.toHtml("Read url=Help_Page=.\nThen retry", "http://help/x");
        assertEquals("<html>Read" + link("Help_Page") + ".<br>Then retry <a href=http://help/x>" + Tags.LINK.text() + "</a></html>", html);
    }

    @Test
    void everyKeyIsReplacedAndEmptyPartsAddNothing() {
        assertEquals("A" + link("k1") + "B" + link("k2") + "C",
                OptionPaneUtils.replaceLinks("A url=k1=B url=k2=C", "url="));
        assertEquals("<html>plain</html>", OptionPaneUtils.toHtml("plain", ""));
        assertEquals("<html>plain</html>", OptionPaneUtils.toHtml("plain", null));
        assertEquals("<html></html>", OptionPaneUtils.toHtml(null, null));
    }
}
