package trader.option.combo;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.Contract2;
import trader.option.gui.OptionTraderPage;

/**
 * The head of the combo panel: the west part names the combo and its leg count while the combo is
 * viewed; the page it belongs to supplies the legs' series.
 */
class ComboPanel extends JPanel {

    final OptionComboPanel owner;
    final OptionTraderPage page;
    final JPanel westPanel = new JPanel(new BorderLayout());
    private final JLabel title = new JLabel();
    private final JLabel legs = new JLabel();
    private final ComboSelectAction action = new ComboSelectAction(this);

    ComboPanel(OptionComboPanel owner, OptionTraderPage page)
    {
        super(new BorderLayout());
        this.owner = owner;
        this.page = page;
        title.setFont(OptionComboPanel.titleFont());
        legs.setForeground(OptionComboPanel.grayColor());
        westPanel.add(title, BorderLayout.NORTH);
        westPanel.add(legs, BorderLayout.SOUTH);
        add(westPanel, BorderLayout.WEST);
    }

    /** Shows the current combo's name and leg count. */
    void refresh()
    {
        ComboContext manager = OptionComboPanel.managerOf(owner);
        Contract2 combo = manager.getCombo();
        title.setText(Contract2.isEmpty(combo) ? "" : combo.getDescription());
        int count = manager.getLegs().size();
        legs.setText(count == 0 ? "" : count + (count == 1 ? " leg" : " legs"));
        revalidate();
        repaint();
    }

    /** The head's pick of a contract. */
    ComboSelectAction getAction()
    {
        return action;
    }

    /** Names the selected contract in the head; an empty contract clears the name. */
    void showSelected(Contract2 contract)
    {
        title.setText(Contract2.isEmpty(contract) ? "" : contract.getDescription());
        revalidate();
        repaint();
    }

    /** The page whose series the legs are picked from. */
    static Object getLegModel(ComboPanel panel)
    {
        return panel.page;
    }
}
