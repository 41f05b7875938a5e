/*
 * The flag column's cell value is picked from the row's settings. It is the FLAGS image at size
 * 20, keyed by the number of principles minus one, when principles exist: one principle gives key
 * 0 and three give key 2. A NOPREF row gets the no-setting icon, and a row with no principles or
 * no settings gets null. Tooltips embed the symbol and the principles' display name, as HTML only
 * when asked. The column's own tooltip is null for a row without principles and HTML for a NOPREF
 * row.
 */
package feature.impact;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Image;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

import jclient.ChildOrder;
import jclient.ClientContext;
import jcolumn.Layout;
import trader.common.Icons;

/** The impact flag column shows one flag per ESG principle an order breaks, or the no-setting mark. */
class ImpactFlagColumnTest {

    /** An order row whose impact settings have arrived as the given tags (null: none yet). */
    private static ChildOrder row(String tags) {
        ImpactSettings settings = ImpactSettings.parse(tags);
        return new ChildOrder(null) {
            @Override public ImpactSettings getImpactSettings() { return settings; }
        };
    }

    private static ImpactFlagColumn column() {
        ImpactFlagColumn column = new ImpactFlagColumn();
        column.initialize(ClientContext.getInstance(), new Layout(), 0);
        return column;
    }

    /**
     * Flag values are ImageIcons; comparing their images with assertSame shows the value wraps the
     * exact image that getSizedImage(20) returns.
     */
    private static Image image(Object icon) {
        return ((ImageIcon) icon).getImage();
    }

    @Test
    void cellShowsAFlagForTheNumberOfPrinciplesOrTheNoSettingMark() {
        ImpactFlagColumn column = column();
        assertSame(Icons.FLAGS.forKey(0).getSizedImage(20), image(column.extractValue(row("ESGFLAGS=ethics"))));
        assertSame(Icons.FLAGS.forKey(2).getSizedImage(20), image(column.extractValue(row("LONG=1;ESGFLAGS=ethics,weapons,lobbying"))));
        // NOPREF beats the flags: the value is the same object that NO_SETTING.getIcon() returns.
        assertSame(Icons.NO_SETTING.getIcon(), column.extractValue(row("NOPREF=1;ESGFLAGS=ethics")));
        assertNull(column.extractValue(row("LONG=2")), "no principles: empty cell");
        assertNull(column.extractValue(row(null)));
    }

    @Test
    void tooltipNamesTheSymbolAndPrinciples() {
        ImpactSettings settings = ImpactSettings.parse("ESGFLAGS=ethics,weapons");
        // The last argument selects HTML output, and false must yield plain text.
        String plain = ImpactFlagColumn.tooltip("IBM", settings, false);
        assertTrue(plain.contains("IBM"), plain);
        assertTrue(plain.contains(EsgPrinciple.displayName(settings.getEsgPrinciples())), plain);
        assertFalse(plain.startsWith("<html>"), plain);
        assertTrue(ImpactFlagColumn.tooltip("IBM", settings, true).startsWith("<html>"));

        ImpactFlagColumn column = column();
        // Symbol and mouse event are passed as null; a row without principles gets no tooltip at
        // all.
        assertNull(column.getToolTipText(null, row("LONG=2"), null));
        assertTrue(column.getToolTipText(null, row("NOPREF=1"), null).startsWith("<html>"));
    }
}
