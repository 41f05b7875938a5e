/*
 * Extends the export popup for blotter exports. It adds an optional email address field and, when
 * the rows hold duplicate recipients, a choice between selected rows and all rows. storeSettings
 * and loadSettings let the base popup handle its own state first. They then copy the file name,
 * the rows option and, for CUSTOM exports, the layout columns between the widgets and a
 * BlotterExportSettings. addRows decides which extra widgets appear, based on the recipients list
 * given at construction.
 */
package feature.blotter.export;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jclient.OrderRow;

import talrenex.ExecutionBasicPopup;
import talrenex.ExportPopup;

import belvalio.ExportType;
import belvalio.IExportSettings;

import jutils.StringUtils;
import jutils.data.Pair;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.common.tag.TagRadioButton;

/**
 * Customize the export popup for the blotter - adds a recipient field for email exports
 * 
 */
final class BlotterExportPanel extends ExportPopup
{
  private final BlotterTicketExporter layout;
  private final boolean withEmailFields;

  /**
   * This field is only placed on the panel, and only read or written, when withEmailFields is
   * true.
   */
  private final JTextField fileNameField = new BlotterExportTextField(this);
  final TagRadioButton selectedRowsOption = new TagRadioButton(Tags.SELECTED_ROWS);
  final TagRadioButton allRowsOption = new TagRadioButton(Tags.ALL_ROWS);
  private final List< OrderRow > recipients;


  /**
   * Groups the rows by account id and contract id and reports whether any group holds more than
   * one row. For example, two rows with the same account and contract give true. An empty list
   * gives false.
   */
  static boolean hasDuplicateRecipients(final List< OrderRow > orders)
  {
    return orders.stream().collect(Collectors.groupingBy(BlotterExportPanel::toRecipientPair)).values()
        .stream().anyMatch(BlotterExportPanel::hasMultipleItems);
  }

  /**
   * The ButtonGroup makes the two options mutually exclusive. The label sits in grid column 0 and
   * the buttons in columns 1 and 2, each spanning two rows with horizontal weight 1.
   */
  private JPanel createOptionsPanel()
  {
    ButtonGroup group = new ButtonGroup();

    group.add(selectedRowsOption);
    group.add(allRowsOption);

    final JPanel optionsPanel = new JPanel(new GridBagLayout());

    JLabel optionLabel = new JLabel(Tags.ROWS_LABEL.getText() + ":");

    optionsPanel.add(optionLabel, new GridBagConstraints(0, 0, 1, 2, 1d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
        ComponentUtils.DEFAULT_INSETS, 0, 0));

    optionsPanel.add(selectedRowsOption, new GridBagConstraints(1, 0, 1, 2, 1d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
        ComponentUtils.DEFAULT_INSETS, 0, 0));
    optionsPanel.add(allRowsOption, new GridBagConstraints(2, 0, 1, 2, 1d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
        ComponentUtils.DEFAULT_INSETS, 0, 0));
    return optionsPanel;
  }

  /**
   * @param orders
   * @return true if the group has more than one row
   */
  private static boolean hasMultipleItems(final List< OrderRow > orders)
  {
    return orders.size() > 1;
  }

  /**
   * @param order
   * @return the grouping key of the row
   */
  private static Pair toRecipientPair(final OrderRow order)
  {
    // This is the grouping key used by hasDuplicateRecipients. It pairs the order's account id
    // with its contract id.
    return new Pair<>(order.getOrder().getAccountId(), order.getOrder().getContractId());
  }

  BlotterExportPanel(final BlotterTicketExporter layout, final boolean withEmailFields, final List< OrderRow > recipients)
  {
    this.layout = layout;
    this.withEmailFields = withEmailFields;
    this.recipients = recipients;
    // Marks the popup as opened from the blotter for the base popup class.
    setOriginator(ExecutionBasicPopup.PopupOriginator.BLOTTER);
  }

  /**
   * Password protection is switched off for blotter exports, both as an option here and as a
   * requirement below.
   */
  @Override
  protected boolean supportsPassword()
  {
    // No password support
    return false;
  }

  @Override
  protected boolean requiresPassword()
  {
    // No password support
    return false;
  }

  @Override
  public void storeSettings(final IExportSettings s1)
  {
    super.storeSettings(s1);

    // Settings of any other type keep only what the base class stored.
    if ( s1 instanceof BlotterExportSettings == false) {
      return;
    }

    final BlotterExportSettings s = (BlotterExportSettings) s1;

    if (withEmailFields) {
      // The raw field text is stored, even when it is empty. The dialog later checks it as an
      // email address.
      s.setExportFileName(fileNameField.getText());
    }

    s.setSelectedOnly(allRowsOption.isSelected());

  }

  @Override
  public void loadSettings(final IExportSettings exportSettings)
  {
    super.loadSettings(exportSettings);

    if ( exportSettings instanceof BlotterExportSettings == false) {
      return;
    }

    final BlotterExportSettings s = (BlotterExportSettings) exportSettings;

    // Set file name only for email
    if (withEmailFields) {
      // A null stored file name shows as an empty field instead of failing.
      fileNameField.setText(StringUtils.firstNonNull(new String[] {s.getExportFileName(), "" }));
    }
    // Select the rows option
    selectedRowsOption.setSelected(!s.isSelectedOnly());
    // Keep the existing set of layout columns:
    if (s.getExportType() != ExportType.CUSTOM) {
      // For non-CUSTOM types the layout columns are left exactly as they are.
      return;
    }
    // set the layout columns
    if (s.getColumnIds() != null) {
      // The layout is cleared and refilled with the columns built from the stored ids. A null id
      // array leaves the current columns untouched.
      BlotterTicketExporter.getLayout(layout).clear();
      BlotterTicketExporter.getLayout(layout).addAll(BlotterTicketExporter.getLayout(layout).buildColumns(s.getColumnIds()));
    }
  }


  @Override
  public void addRows(final JPanel rowPanel, final ActionBase action)
  {
    // The base rows come first, so the blotter-specific widgets appear below them.
    super.addRows(rowPanel, action);

    // Add the options panel?
    if (hasDuplicateRecipients(recipients)) {
      // The rows option only matters when several rows share a recipient, so the panel is added,
      // and made expandable, only in that case.
      addPanel(createOptionsPanel());
      setExpandable(true);
    }

    if (withEmailFields) {
      addField(Tags.EMAIL_ADDRESS.getText(), fileNameField);
    }
  }

}
