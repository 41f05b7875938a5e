package feature.quotedetails.graphical.ui.tile;

import java.awt.FlowLayout;
import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JPanel;

import jclient.Contract2;

import trader.common.tag.Tags;

/**
 * A panel that can open trading for an instrument. Built on a tile, it is the tile's trade row:
 * a button that opens trading for the tile's instrument.
 */
public class TileHost extends JPanel {

    private final AppContext tile;

    protected TileHost(LayoutManager layout) {
        super(layout);
        this.tile = null;
    }

    public TileHost(AppContext tile) {
        super(new FlowLayout(FlowLayout.CENTER, 0, 0));
        this.tile = tile;
        setOpaque(false);
        JButton trade = new JButton(Tags.CLICK_TRADER_TAG.getText());
        trade.addActionListener(new TileActionListener(this));
        add(trade);
    }

    /** The instrument trading opens for. */
    public Contract2 currentInstrument() {
        return tile == null ? null : tile.currentInstrument();
    }
}
