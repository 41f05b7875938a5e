/*
 * Tooltip content that splits its text across two text panes and shows a contract info panel
 * between them. setContract builds an info source for a new contract. updateText fills the panes
 * and adds that source's panel. clear forgets the contract, so the next setContract builds a new
 * source. initComponents has to run before updateText, because it creates the middle panel and the
 * secondary pane that updateText writes to.
 */
package jcolumn;

import feature.contractinfobar.ContractInfoBar.ContractInfoPanelFlavor;
import feature.contractinfobar.ContractInfoSource;
import feature.contractinfobar.ContractInfoSourceFactory;
import feature.font.FontType;
import feature.ui.TooltipContent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import jclient.Contract2;
import jutils.StringUtils;
import trader.common.ComponentUtils;
import trader.common.data.ContractAware;

final class TooltipTextPanel
    extends TooltipContent
    implements ContractAware
{
    /**
     * Two line breaks in a row mark where the main text ends and the secondary text begins.
     */
    private static final Pattern brPattern = Pattern.compile("<br><br>");

    /**
     * Stays null until a non-empty contract is set; while it is null, updateText adds no info
     * panel.
     */
    private ContractInfoSource infoBar;

    private JPanel tooltipPanel;

    private JTextPane secondaryPane;

    /**
     * Contract that last built infoBar; in release mode it is compared against so the same
     * contract does not rebuild the source.
     */
    private Contract2 currentItem;

    private String emptyText = StringUtils.EMPTY;

    public TooltipTextPanel()
    {
    }

    @Override
    protected void initComponents()
    {
        tooltipPanel = new JPanel();

        tooltipPanel.setOpaque(false);

        tooltipPanel.setLayout(new BorderLayout());

        tooltipPanel.add(ComponentUtils.createSpacer());

        tooltipPanel.setBorder(BorderFactory.createEmptyBorder(2,
                                                               0,
                                                               2,
                                                               0));

        revalidate();

        initTextPane();

        secondaryPane = createTextPane();

        // Places the main pane, the info panel and the secondary pane in that order, so the
        // contract panel falls between the two parts of the text.
        add(ComponentUtils.createBox(1,
                                     new Component[] { getTextPane(),
                                                       ComponentUtils.wrap(tooltipPanel,
                                                                           "West"),
                                                       secondaryPane }),
                "West");

        setBorder(BorderFactory.createEmptyBorder(5,
                                                  5,
                                                  5,
                                                  5));
    }

    @Override
    public void setContract(Contract2 item)
    {
        // In release mode, the source is rebuilt only for a non-empty contract that differs from
        // the current one; setting the same contract twice builds it once.
        if (Column.isReleaseMode()
               ? (Contract2.isEmpty(item)
                    ? false
                    : !Contract2.isSame(item, currentItem))
               : !Contract2.isEmpty(item))
        {
            currentItem = item;
            infoBar = ContractInfoSourceFactory.getInstance().create(item);
        }
    }

    @Override
    public void updateText(String text)
    {
        if (Column.isDebugMode()
              ? StringUtils.isNotEmpty(text)
              : (StringUtils.isNotEmpty(text)
                   && !StringUtils.isEqual(text,
                                           emptyText)))
        {
            // The previous info panel is dropped first, and nothing replaces it when no source has
            // been set.
            tooltipPanel.removeAll();

            // The text before the first blank line goes to the main pane, the rest to the secondary pane.
            String[] texts = brPattern.split(text);

            // For "A<br><br>B<br><br>C" the main pane gets "A", the secondary pane "B", and "C" is
            // not shown. Text without the separator leaves the secondary pane's earlier content in
            // place.
            getTextPane().setText(texts[0]);

            getTextPane().invalidate();

            if (!Column.isDebugMode())
            {
                getTextPane().setPreferredSize(null);

                if (texts.length > 1)
                {
                    secondaryPane.setText(texts[1]);

                    secondaryPane.invalidate();

                    secondaryPane.setPreferredSize(null);
                }
            }

            if (!Column.isDebugMode())
            {
                if (infoBar == null)
                {
                    return;
                }

                tooltipPanel.add(infoBar.createPanel(ContractInfoPanelFlavor.CONTRACT_COLUMN_TOOLTIP,
                                                     FontType.GLOBAL.font()),
                                   "West");

                tooltipPanel.invalidate();
            }
            else
            {
                invalidate();
            }
        }
    }

    @Override
    public void clear()
    {
        super.clear();

        if (Column.isReleaseMode()
              ? currentItem != null
              : true)
        {
            // Forgetting the contract makes the next setContract with that same contract build a
            // new info source.
            currentItem = null;
        }
    }
}
