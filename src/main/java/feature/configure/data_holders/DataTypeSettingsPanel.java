/*
 * Builds three rows of check boxes for the TOP, DEPTH and HISTORY data types of one
 * ESignalExchangeSettings object, and copies their state to and from that object. A row's box is
 * enabled only when describeDataTypes finds subscribed exchanges for that type and
 * ESignalSettings.isSupported accepts the column filter and flag. Otherwise the box stays disabled
 * and load leaves it cleared. getRow lets a caller align header labels with the rows, and save
 * writes the selections back.
 */
package feature.configure.data_holders;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import feature.configure.ConfigurationException;

import jclient.ClientContext;

import jfix.ColumnFilter;

import rallero.ESignalExchangeSettings;
import rallero.ESignalSettings;
import rallero.EsignalUtilities;

import trader.common.Icons;

class DataTypeSettingsPanel
  extends JPanel
{
  private static final int STRUT_WIDTH = 4;
  private final JCheckBox topCheckBox = new JCheckBox();
  private final JCheckBox depthCheckBox = new JCheckBox();
  private final JCheckBox historyCheckBox = new JCheckBox();
  private final ESignalExchangeSettings exchangeSettings;
  /**
   * Index 0 holds the TOP row, 1 DEPTH and 2 HISTORY; callers of getRow depend on this order.
   */
  private final JPanel[] rowPanels = new JPanel[3];
  
  public JComponent getRow(int paramInt)
  {
    // Only 0, 1 and 2 are valid; any other index throws ArrayIndexOutOfBoundsException.
    return rowPanels[paramInt];
  }
  
  public DataTypeSettingsPanel(ESignalExchangeSettings paramESignalExchangeSettings, ColumnFilter paramColumnFilter, boolean paramBoolean)
  {
    super(new FlowLayout(0, 0, 0));
    exchangeSettings = paramESignalExchangeSettings;
    // Each row is centered and holds its check box, a 4-pixel strut, then either the exchange
    // names label or a spacer.
    rowPanels[0] = new JPanel(new FlowLayout(1, 0, 0));
    rowPanels[0].add(topCheckBox);
    rowPanels[0].add(Box.createHorizontalStrut(STRUT_WIDTH));
    Object localObject = describeDataTypes(EsignalUtilities.DataType.TOP, paramColumnFilter, paramBoolean);
    // isSupported is consulted only when some exchange is subscribed; with no subscribed exchange
    // the box stays disabled without asking it.
    boolean bool1 = false;
    if (localObject != null) {
      bool1 = ESignalSettings.isSupported(paramColumnFilter, paramBoolean, EsignalUtilities.DataType.TOP);
    }
    // without a label a strut of the icon width keeps the columns aligned
    if (!bool1) {
      rowPanels[0].add(Box.createHorizontalStrut(Icons.INFO.icon().getIconWidth()));
    } else {
      rowPanels[0].add(new ExchangeNamesLabel((String)localObject));
    }
    // A disabled box makes load show it unchecked even when the stored flag is true.
    topCheckBox.setEnabled(bool1);
    rowPanels[1] = new JPanel(new FlowLayout(1, 0, 0));
    rowPanels[1].add(depthCheckBox);
    rowPanels[1].add(Box.createHorizontalStrut(STRUT_WIDTH));
    localObject = describeDataTypes(EsignalUtilities.DataType.DEPTH, paramColumnFilter, paramBoolean);
    bool1 = false;
    if (localObject != null) {
      bool1 = ESignalSettings.isSupported(paramColumnFilter, paramBoolean, EsignalUtilities.DataType.DEPTH);
    }
    if (!bool1) {
      rowPanels[1].add(Box.createHorizontalStrut(Icons.INFO.icon().getIconWidth()));
    } else {
      rowPanels[1].add(new ExchangeNamesLabel((String)localObject));
    }
    depthCheckBox.setEnabled(bool1);
    rowPanels[2] = new JPanel(new FlowLayout(1, 0, 0));
    rowPanels[2].add(historyCheckBox);
    rowPanels[2].add(Box.createHorizontalStrut(STRUT_WIDTH));
    localObject = describeDataTypes(EsignalUtilities.DataType.HISTORY, paramColumnFilter, paramBoolean);
    bool1 = false;
    if (localObject != null) {
      bool1 = ESignalSettings.isSupported(paramColumnFilter, paramBoolean, EsignalUtilities.DataType.HISTORY);
    }
    if (!bool1) {
      rowPanels[2].add(Box.createHorizontalStrut(Icons.INFO.icon().getIconWidth()));
    } else {
      rowPanels[2].add(new ExchangeNamesLabel((String)localObject));
    }
    historyCheckBox.setEnabled(bool1);
    // Rows are added in index order, and each gets a trailing 20-pixel strut that separates it
    // from the next.
    for (int i = 0; i < rowPanels.length; i++)
    {
      localObject = rowPanels[i];
      if (localObject != null)
      {
        add(rowPanels[i]);
        rowPanels[i].add(Box.createHorizontalStrut(20));
      }
    }
  }
  
  public void save()
    throws ConfigurationException
  {
    // A disabled box cannot be toggled by the user and load leaves it cleared, so after a load its
    // data type is saved as off.
    exchangeSettings.setTopEnabled(topCheckBox.isSelected());
    exchangeSettings.setDepthEnabled(depthCheckBox.isSelected());
    exchangeSettings.setHistoryEnabled(historyCheckBox.isSelected());
  }
  
  public void load()
  {
    // The stored flag shows only when the row is usable; for example, isTopEnabled true with no
    // TOP exchanges subscribed gives an unchecked box.
    topCheckBox.setSelected((exchangeSettings.isTopEnabled()) && (topCheckBox.isEnabled()));
    depthCheckBox.setSelected((exchangeSettings.isDepthEnabled()) && (depthCheckBox.isEnabled()));
    historyCheckBox.setSelected((exchangeSettings.isHistoryEnabled()) && (historyCheckBox.isEnabled()));
  }
  
  /** Sorted, comma separated exchange names for the data type, or null when there are none. */
  private static String describeDataTypes(EsignalUtilities.DataType paramDataType, ColumnFilter paramColumnFilter, boolean paramBoolean)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    // The final true argument is passed as given; a null set is handled below the same way as an
    // empty one.
    Set localSet = ClientContext.instance().marketDataServices().eSignalService().subscribedExchanges(paramDataType, paramColumnFilter, paramBoolean, true);
    if ((localSet != null) && (localSet.size() > 0))
    {
      List<String> localList = new ArrayList<String>(localSet);
      // The set is copied into a list so that SubscriptionNameComparator can fix a stable display
      // order.
      Collections.sort(localList, new SubscriptionNameComparator());
      for (String str : localList)
      {
        // The separator goes before every name except the first, so two names X and Y in sorted
        // order give "X, Y".
        if (localStringBuilder.length() != 0) {
          localStringBuilder.append(", ");
        }
        localStringBuilder.append(str);
      }
    }
    // An empty builder means nothing was subscribed; the constructor treats the resulting null as
    // an unsupported data type.
    if (localStringBuilder.length() <= 0) {
      return null;
    }
    return localStringBuilder.toString();
  }
}
