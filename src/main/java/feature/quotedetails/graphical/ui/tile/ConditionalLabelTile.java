/*
 * Label field whose icon and text are rewritten on each model update from the owning time tile's
 * time source, gated by whether the contract is eligible.
 */
package feature.quotedetails.graphical.ui.tile;

import feature.quotedetails.graphical.ui.tile.field.LabelFieldBase;
import feature.quotedetails.model.EcsTileData;

import java.util.function.Predicate;

import javax.swing.Icon;

import jclient.Contract2;

import jutils.StringUtils;

import trader.common.Icons;

/**
 * Shows a status icon and the time text for eligible contracts; clears both
 * otherwise.
 */
class ConditionalLabelTile extends LabelFieldBase
{
    final TimeTile owner;

    public ConditionalLabelTile(
            final TimeTile owner, String text,
            Predicate applicable, String... corners)
    {
        super(text, applicable, corners);
        this.owner = owner;
    }

    TimeTile getOwner()
    {
        return owner;
    }

    @Override
    protected void updateFromModel(EcsTileData data)
    {
        // The base update runs first, so the icon and text set below override whatever it set.
        super.updateFromModel(data);

        if (Contract2.isEligible(data.getDefaultContract()))
        {
            setIcon(Icons.STATUS.getIcon());
            setText(getOwner().getTimeSource().getTimeText());
        }
        else
        {
            // Clearing both on ineligible data means a contract switch leaves no stale time from
            // an earlier contract on screen.
            setIcon((Icon) null);
            setText(StringUtils.EMPTY);
        }
    }
}
