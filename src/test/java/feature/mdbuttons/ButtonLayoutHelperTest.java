package feature.mdbuttons;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import app.marketdata.MarketDataType;
import jclient.record.KeepAlivePreference;
import trader.common.tag.Tags;

/** The market data button folds to its short label when too narrow and unfolds only at its full width again. */
class ButtonLayoutHelperTest {

    @Test
    void tooNarrowCollapsesAndOnlyTheFullWidthExpandsAgain() {
        PermissionButton<?> owner = new PermissionButton<>(MarketDataType.TOP, KeepAlivePreference.CACHE_IS_OK, false, null);
        JButton button = PermissionButton.buttonOf(owner);
        assertEquals(Tags.FULL_LABEL.text(), button.getText());
        button.setVisible(true); // as when contracts are shown
        JPanel parent = new JPanel(null);
        parent.add(owner);
        parent.setSize(2000, 50);
        Dimension full = owner.getPreferredSize();

        owner.setSize(full.width - 1, full.height);
        ButtonLayoutHelper.adjustLayout(PermissionButton.layoutHelperOf(owner));
        assertEquals(Tags.SHORT_LABEL.text(), button.getText());
        assertEquals(owner.getPreferredSize(), owner.getSize());

        owner.setSize(full.width - 1, full.height); // wider than the short layout, narrower than the full one
        ButtonLayoutHelper.adjustLayout(PermissionButton.layoutHelperOf(owner));
        assertEquals(Tags.SHORT_LABEL.text(), button.getText());

        owner.setSize(full.width, full.height);
        ButtonLayoutHelper.adjustLayout(PermissionButton.layoutHelperOf(owner));
        assertEquals(Tags.FULL_LABEL.text(), button.getText());
    }
}
