/*
 * Tests two parts of the trades page: the TradesPagePanel layout and the MarkPriceRequestHandler.
 * The layout places header, content, lower and bottom components and reserves a side strip. The
 * handler retries a missing price once as a mark price. Fixed preferred heights let the layout be
 * checked to exact pixel bounds, and a stubbed feed and callback record every request and reply as
 * strings.
 */
package feature.performance.portfolio.trades;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import jclient.InstrumentState;
import jclient.PriceCallback;
import jclient.PriceType;
import jclient.Record;
import jclient.record.TickSnapshot;

import org.junit.jupiter.api.Test;

class TradesPanelPartsTest {

    /**
     * A plain panel with only its preferred size set; the checked bounds take their heights from
     * it, while the widths come from the panel and the side strip.
     */
    private static JComponent part(int height) {
        JPanel p = new JPanel();
        p.setPreferredSize(new Dimension(100, height));
        return p;
    }

    @Test
    void layoutStacksLowerAndBottomUnderTheContentAndKeepsTheSideStripFree() {
        JComponent header = part(20), content = part(200), lower = part(30), bottom = part(40);
        TradesPagePanel panel = new TradesPagePanel(header, content, lower, bottom);
        panel.setSideWidth(50);
        panel.setSize(300, 500);
        panel.doLayout();
        // In a height of 500, bottom takes its 40 at y 460 and lower its 30 at 430, with the
        // header's 20 at the top. The content fills 430 - 20 = 410 in between. The side width of
        // 50 narrows the header and content to 300 - 50 = 250, but the two lower rows keep the
        // full width.
        assertEquals(new Rectangle(0, 460, 300, 40), bottom.getBounds());
        assertEquals(new Rectangle(0, 430, 300, 30), lower.getBounds());
        assertEquals(new Rectangle(0, 20, 250, 410), content.getBounds());
        assertEquals(new Rectangle(0, 0, 250, 20), header.getBounds());

        header.setVisible(false);
        lower.setVisible(false);
        panel.doLayout();
        // Hidden parts give up their space, so the content starts at 0 and stretches down to the
        // bottom row, 500 - 40 = 460.
        assertEquals(new Rectangle(0, 0, 250, 460), content.getBounds());
    }

    @Test
    void aMissingPriceIsAskedOnceAsAMarkPriceBeforeTheMissIsReported() {
        List<String> requests = new ArrayList<>();
        List<String> told = new ArrayList<>();
        // The feed records each request as type/usage and answers at once with a price of 12.5.
        InstrumentState feed = new InstrumentState(null) {
            @Override
            public void requestPrice(PriceType type, Record.PriceUsage usage, int timeoutMillis, PriceCallback callback) {
                requests.add(type + "/" + usage);
                callback.onPrice(12.5, null);
            }
        };
        PriceCallback delegate = new PriceCallback() {
            @Override
            public void onPrice(double price, TickSnapshot snapshot) {
                told.add("price " + price);
            }

            @Override
            public void onStatus(boolean available) {
            }

            @Override
            public void onNoPrice(boolean reject) {
                told.add("none " + reject);
            }
        };
        // Price requests from the handler reach the recording feed passed as the third argument.
        MarkPriceRequestHandler handler = new MarkPriceRequestHandler(new InstrumentState(null), delegate, feed);
        // The first miss becomes one mark-price request whose answer reaches the delegate as a
        // price; the second miss is not retried and is passed on with its reject flag.
        handler.onNoPrice(false);
        handler.onNoPrice(true);
        assertEquals(List.of(PriceType.MARK_PRICE + "/" + Record.PriceUsage.PRICE_ORDER), requests);
        assertEquals(List.of("price 12.5", "none true"), told);
    }
}
