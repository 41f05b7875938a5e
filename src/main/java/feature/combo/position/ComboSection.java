package feature.combo.position;

import java.util.Collection;

import jclient.Contract2;

import jcolumn.portfolio.PositionView;

/** The combo positions of one section of a page, looked up by combo contract and view. */
public class ComboSection extends ComboPositionSummary {

    public ComboSection(Collection<ComboPosition> positions) {
        super(positions);
    }

    /** The combo position held in the contract for the view; null when there is none. */
    public ComboPosition getPosition(Contract2 contract, PositionView view) {
        return findPosition(contract, view);
    }
}
