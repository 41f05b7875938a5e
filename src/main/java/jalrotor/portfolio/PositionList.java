package jalrotor.portfolio;

import java.util.ArrayList;

/**
 * The rows of a portfolio table in table order, with the label of the view that shows them.
 */
public class PositionList extends ArrayList<PortfolioPosition> {
    private static final long serialVersionUID = 1L;

    private String label = "";

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }
}
