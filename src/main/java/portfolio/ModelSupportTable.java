package portfolio;

import java.awt.Color;

import jclient.CustomTable;

/**
 * The table of a model investment's support panel: it shows the rows of the investment's models
 * page and can be marked stale (pink) while its data is being checked.
 */
public class ModelSupportTable extends CustomTable {
    private static final long serialVersionUID = 1L;
    private static final Color PINK = new Color(255, 215, 215);

    private final transient AccountModelsPage page;
    private Color normalBackground;
    private boolean pink;

    public ModelSupportTable(AccountModelsPage page) {
        super(page);
        this.page = page;
    }

    public AccountModelsPage getPage() {
        return page;
    }

    /** Marks the table's data as stale (pink) or back to normal. */
    public void goPink(boolean stale) {
        if (stale && !pink) {
            normalBackground = getBackground();
            setBackground(PINK);
            pink = true;
        } else if (!stale && pink) {
            setBackground(normalBackground);
            pink = false;
        }
        repaint();
    }

    public boolean isPink() {
        return pink;
    }

    /** Stops showing the page: the table no longer follows its rows. */
    public void destroy() {
        if (page != null) {
            page.removeTableModelListener(this);
        }
    }
}
