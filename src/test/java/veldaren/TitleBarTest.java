/*
 * Checks that setting the minimize and close flags again after clear puts both buttons back beside
 * the title.
 */
package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TitleBarTest {

    @Test
    void buttonsComeBackAfterClear() {
        TitleBar bar = new TitleBar(null, "Title");
        bar.setFlags(TitleBar.FLAG_MINIMIZE | TitleBar.FLAG_CLOSE);
        bar.clear();
        bar.setFlags(TitleBar.FLAG_MINIMIZE | TitleBar.FLAG_CLOSE);
        assertEquals(3, bar.getComponentCount()); // title, minimize, close
    }
}
