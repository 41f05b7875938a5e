package jalrotor.portfolio;

import belvalio.IContentProvider;

import jalrotor.AccountSession;
import jalrotor.PortfolioType;

import java.awt.Dimension;

import veldaren.TableConstants;

/**
 * Makes the portfolio tables of the windows' portfolio sections.
 */
public final class PortfolioTables {

    private PortfolioTables() {
    }

    /**
     * A portfolio table of the section's layout over a new model of the portfolio type, sized to
     * show the given number of rows. Without a notifier the table reloads its rows itself whenever
     * the session's accounts change.
     */
    public static PortfolioTable create(IContentProvider contentProvider, AccountSession session, PortfolioType type,
            PortfolioKey sectionType, int visibleRows, boolean hasNotifier) {
        PortfolioLayout layout = CtciLoginThread.createLayout(sectionType);
        PositionTableModel model = new PositionTableModel(type, layout.columnLayout());
        PortfolioTable table = new PortfolioTable(contentProvider, layout, model, type, sectionType, new int[0],
                TableConstants.DEFAULT_ROW_HEIGHT);
        int width = table.getPreferredScrollableViewportSize().width;
        table.setPreferredScrollableViewportSize(new Dimension(width, Math.max(1, visibleRows) * table.getRowHeight()));
        if (!hasNotifier && session != null) {
            session.addListener(model::reload);
        }
        return table;
    }
}
