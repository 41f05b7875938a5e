package feature.quotedetails.graphical.ui.tile;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Arrays;

import javax.swing.JPanel;

import feature.quotedetails.graphical.ui.QuoteDetailsView;
import feature.quotedetails.graphical.ui.TileFilters;
import feature.quotedetails.graphical.ui.tile.field.FieldTileBase;
import feature.quotedetails.graphical.ui.tile.field.TileField;
import feature.quotedetails.graphical.ui.tile.field.TileFieldData;
import feature.quotedetails.model.QuoteDetailsTileType;

import trader.common.tag.Tags;

/**
 * Quote tile with the exchanges of the contract and its status labels (halted, restricted and the
 * like), which the status row puts into the tile's label panel.
 */
public class ExchangeTile extends AppContext {

    private final JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));

    public ExchangeTile(QuoteDetailsView owner) {
        super(QuoteDetailsTileType.QUOTE, owner);
        statusPanel.setOpaque(false);
        statusPanel.setVisible(false);
        buildLayout();
    }

    /** The panel the status row shows the contract's status labels in. */
    static JPanel getPanel(ExchangeTile tile) {
        return tile.statusPanel;
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        getContentPanel().setLayout(new GridLayout(0, 1));
        getContentPanel().add(wrapField(new FieldTileBase(TileFilters.DEFAULT_STATE, Arrays.asList(
                new TileField("exchange", Tags.EXCHANGE.getText()),
                new TileField("time_zone", Tags.TIME_ZONE.getText())))));
        getContentPanel().add(wrapField(new ContractStatusTile(this, new TileFieldData("status", Tags.STATUS.getText()))));
        getContentPanel().add(statusPanel);
        runLayoutActions();
    }
}
