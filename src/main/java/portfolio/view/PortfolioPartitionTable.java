package portfolio.view;

import java.awt.Font;

import javax.swing.JTable;

import feature.partitions.ui.PartitionTableModel;

import portfolio.PortfolioMainPanel;

import twslaunch.trader.common.FontAware;

/**
 * The table of the partition pages of a portfolio main panel: it shows the partition table model
 * and takes the panel's font, with rows as high as the font needs.
 */
public class PortfolioPartitionTable extends JTable implements FontAware {
    private static final long serialVersionUID = 1L;

    private final transient PortfolioMainPanel owner;
    private final transient PartitionTableModel partitionModel;

    public PortfolioPartitionTable(PortfolioMainPanel owner, PartitionTableModel model) {
        super(model);
        this.owner = owner;
        this.partitionModel = model;
        setFillsViewportHeight(true);
    }

    public PortfolioMainPanel getOwner() {
        return owner;
    }

    public PartitionTableModel getPartitionModel() {
        return partitionModel;
    }

    @Override
    public void applyFont(Font font) {
        if (font == null) {
            return;
        }
        setFont(font);
        if (getTableHeader() != null) {
            getTableHeader().setFont(font);
        }
        setRowHeight(getFontMetrics(font).getHeight() + 4);
    }
}
