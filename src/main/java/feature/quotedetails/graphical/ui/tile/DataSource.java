package feature.quotedetails.graphical.ui.tile;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import jclient.Contract2;

import pelbetec.SnapshotMDAction;

/**
 * The quote tile's market data source control: a button labelled with the user's data permission
 * that asks for a snapshot of the tile's contract. While the snapshot loads the button is busy.
 * Hidden until the tile's permissions call for it.
 */
class DataSource extends JPanel
{
    private final BaseQuoteTile tile;
    private final JButton button = new JButton();
    private boolean active;

    DataSource(BaseQuoteTile tile)
    {
        this(tile, BorderLayout.EAST);
    }

    /**
     * @param placement the BorderLayout side the button sits on
     */
    DataSource(BaseQuoteTile tile, String placement)
    {
        super(new BorderLayout());
        this.tile = tile;
        setOpaque(false);
        button.setFocusable(false);
        button.addActionListener(this::onClick);
        add(button, placement);
        setVisible(false);
    }

    /** Shows the text on the button. */
    void setLabel(String label)
    {
        button.setText(label);
    }

    String getLabel()
    {
        return button.getText();
    }

    /** While active a snapshot is on its way and the button takes no clicks. */
    void setActive(boolean active)
    {
        this.active = active;
        button.setEnabled(!active);
    }

    boolean isActive()
    {
        return active;
    }

    /**
     * Lets the tile react to the click, asks for the snapshot and starts the snapshot timeout, after
     * which the tile shows its permission label again.
     */
    private void onClick(ActionEvent e)
    {
        BaseQuoteTile.getActionListener(tile).actionPerformed(e);
        Contract2 contract = tile.getContract();
        if (Contract2.isValid(contract))
        {
            tile.getAppState().getSnapshotCache().add(contract);
            SnapshotMDAction.requestSnapshot(contract, button);
            BaseQuoteTile.restartTimeout(tile, true);
        }
    }
}
