package feature.quotedetails.graphical.ui.tile;

import java.awt.Container;
import java.awt.Dimension;

import jclient.Contract2;
import jclient.InstrumentState;

import trader.quotedetails.AgeHeaderPanel;

/**
 * Age header for a quote tile, sized to the tile's width.
 */
class TileContainerView extends AgeHeaderPanel
{
    final BaseQuoteTile tile;

    TileContainerView(BaseQuoteTile tile)
    {

        this.tile = tile;
    }

    @Override
    public Contract2 getContract()
    {
        return this.tile.getContract();
    }

    @Override
    public Container getContainer()
    {
        return this.tile;
    }

    @Override
    public InstrumentState getColumn()
    {
        // The age header reads this from its constructor, before the tile is set.
        return this.tile == null ? null : getInstrumentState();
    }

    @Override
    public InstrumentState getInstrumentState()
    {
        Contract2 contract = getContract();
        // An invalid contract gives a null state, so callers must accept null.
        if (Contract2.isInvalid(contract))
        {
            return null;
        }
        return getContract().getState();
    }

    @Override
    public Dimension getPreferredSize()
    {
        // Width follows the tile and height follows the header. For example, a tile 300 wide and a
        // header 20 tall give 300 by 20.
        Dimension size = super.getPreferredSize();
        Dimension tileSize = tile.getPreferredSize();
        return new Dimension(tileSize.width, size.height);
    }
}
