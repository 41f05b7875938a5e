/*
 * Builds the top strip of the exercise window: an optional account selector and account combo, a
 * filter-type combo, and a days field whose panel is shown only for the N_DAYS filter. Edits from
 * the combo or days field reach applyDaysInput through handleAction, which writes the filter into
 * the context state or rolls the controls back. State changes return through the wintab listener
 * to onExerciseEvent, which updates days-panel visibility and the combo width. The constructor
 * registers a font listener and a state listener, and destroy must run to detach them.
 */
package feature.optionexercise.ui;

import feature.font.FontType;
import feature.optionexercise.OptionExerciseContent.FilterType;
import feature.optionexercise.OptionExerciseContext;
import feature.optionexercise.data.OptionExerciseEvent;
import feature.optionexercise.data.OptionExerciseMode;

import jalrotor.AccountSelector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.FontChangeListener;

import veldaren.ColumnLabel;
import veldaren.EditableCombo;
import veldaren.FormattedIntField;
import veldaren.KeyHandler;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

import optionmodel.Expiry;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.trader.common.Disposable;
import twslaunch.trader.common.tag.Tag;

/**
 * Exercise Options of the exercise option window
 */
public class ExerciseOptionsPanel extends JPanel implements Disposable {

  final OptionExerciseContext context;
  private AccountSelector accountSelector;
  final ColumnLabel<FilterType> filterCombo = new FilterTypeTextProvider(this);
  final FormattedIntField daysField = Expiry.createDaysField(true);
  private final JPanel daysPanel = ComponentUtils.createPanel(2);
  final JLabel descriptionLabel = Tags.DAYS.createLabel();
  /**
   * Never added to the layout; it holds only the current filter type so its preferred size can be
   * copied onto filterCombo in refreshFilter.
   */
  private final KeyHandler<FilterType> sizingCombo =
      new KeyHandler<>();
  private final JComponent summaryPanel;
  private final FontChangeListener fontListener;
  private final WintabEventListener eventListener;
  //-------------------------- account select
  private JLabel infoLabel;
  EditableCombo accountCombo;
  private ActionListener accountListener;


  private static ClientContext settings()
  {
    return ClientContext.instance();
  }


  @SuppressWarnings("this-escape")
  public ExerciseOptionsPanel(OptionExerciseContext context) {
    StringUtils[] guards = FlagProvider.getGuards();
    summaryPanel = new UnderlyingLabelPanel();
    fontListener = new FixRequestEntry(this);
    eventListener = new ExerciseEventHandler(this);


    this.context = context;

    var northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    // The account label and combo exist only when getGuards is non-null and the account-combo
    // setting is on; otherwise they stay null, and later code checks them for null before use.
    if (guards != null) {
      if (settings().isAccountComboEnabled()) {
        accountListener = new MouseHandler(this, context);
        infoLabel = Tags.ACCOUNT_LABEL.createLabel();
        accountCombo = new EditableCombo(settings().getAccountManager().getAccounts(),
            accountListener);
        accountCombo.setFont(FontType.OPTION_EXERCISE.font());
        // The colour setup is queued with invokeLater instead of running inline in the
        // constructor.
        SwingUtilities.invokeLater(new AccountComboColorTask(this));
        if (guards == null) {
          StringUtils.report(StringUtils.captureStack());
          infoLabel = null;
          accountCombo = null;
          accountListener = null;
        }
      } else {
        infoLabel = null;
        accountCombo = null;
        accountListener = null;
      }
    } else {
      accountListener = null;
    }
    // Adds the FilterType values in declaration order; when getGuards is null the loop stops after
    // the first value. Either way, the days panel is then assembled once.
    FilterType[] values_list = FilterType.values();
    var len = values_list.length;
    var i = 0;
    while (true) {
      if (i < len) {
        FilterType filterType = values_list[i];

        filterCombo.addItem(filterType);
        i += 1;
        if (guards != null) {
          continue;
        }
        break;
      }
      daysPanel.setOpaque(false);
      daysPanel.add(daysField);
      daysPanel.add(ComponentUtils.createGap());
      daysPanel.add(descriptionLabel);
      SwingUtilities.invokeLater(new DaysPanelInitializer(this));
      break;
    }
    // With the account selector: selector, then the account label and combo if present, then the
    // filter combo and days panel, separated by gaps. Without it: a 3-pixel strut, the filter
    // combo and the days panel.
    if (guards != null && settings().isAccountSelectorEnabled()) {
      accountSelector = new ThreadStateGuard(this,
          settings().getAccountManager()
              .getSelectedAccount());
      northPanel.add(accountSelector);
      accountSelector.setBorder(BorderFactory.createEmptyBorder(3, 0, 4, 0));
      if (accountCombo != null) {
        northPanel.add(ComponentUtils.createGap());
        northPanel.add(infoLabel);
        northPanel.add(ComponentUtils.createGap());
        northPanel.add(accountCombo);
      }
      northPanel.add(ComponentUtils.createGap());
      northPanel.add(filterCombo);
      northPanel.add(ComponentUtils.createGap());
      northPanel.add(daysPanel);
    } else {
      if (guards != null) {
        accountSelector = null;
        northPanel.add(Box.createHorizontalStrut(3));
        northPanel.add(filterCombo);
        northPanel.add(ComponentUtils.createGap());
      }
      northPanel.add(daysPanel);
    }

    setLayout(new BorderLayout());
    add(northPanel, BorderLayout.WEST);
    northPanel.add(ComponentUtils.createGap());
    add(summaryPanel, BorderLayout.EAST);

    filterCombo.setRenderer(new FilterTypeCellRenderer(this, filterCombo.getRenderer(), null));
    descriptionLabel.setVerticalTextPosition(SwingConstants.TOP);

    // Initial values are copied from the state before the action listeners are attached below, so
    // these setters cannot trigger applyDaysInput.
    filterCombo.setSelectedItem(context.getState().getFilterType());
    daysField.setValue(context.getState().getDays());
    updateDescription();
    daysPanel.setVisible(context.getState().getFilterType() == FilterType.N_DAYS);
    settings().getFontManager().addListener(FontType.OPTION_EXERCISE,
        fontListener);

    var compListener = new ComponentActionListener(this);
    filterCombo.addActionListener(compListener);
    daysField.addActionListener(compListener);
    daysField.addFocusListener(new FocusLostAdapter(this));

    // Registered last and removed in destroy; events from the state arrive in onExerciseEvent.
    context.getState().addListener(eventListener);
  }


  /**
   * Validates the days input against the selected filter and either stores both in the context
   * state or restores the controls from the state. comp is the control the edit came from and
   * receives any error dialog.
   */
  void applyDaysInput(Component comp) {
    StringUtils[] guards = FlagProvider.getGuards();

    int dval = daysField.getValue();

    // Values under 1000 are read again from the field's raw text with StringUtils.parseInt; values
    // of 1000 or more keep getValue's result.
    if (guards != null) {
      if (dval < 1000) {
        dval = StringUtils.parseInt(daysField.getNativeText());
      }
    }

    var filterType = (FilterType) filterCombo.getSelectedItem();
    if (guards == null) {
      return;
    }

    // Filters other than N_DAYS are stored with whatever day count is present, without validating
    // it; only N_DAYS requires StringUtils.isValid.
    if (filterType != FilterType.N_DAYS || StringUtils.isValid(dval)) {
      context.getState().setFilter(filterType, dval);
      updateDescription();
      return;
    } else {
      StringUtils.showError(comp,
          Tags.INVALID_VALUE.format(new Tag[]{Tags.DAYS}));

      // When the filter combo caused the error, only its selection is reverted, and the days field
      // keeps the typed text.
      if (comp == filterCombo) {
        filterCombo.setSelectedItem(context.getState().getFilterType());
        if (guards != null) {
          updateDescription();
          return;
        }
      }
      // When the days field caused the error, only its value is restored; any other source
      // restores both controls.
      if (comp == this.daysField) {
        daysField.setValue(context.getState().getDays());
        if (guards == null) {
          filterCombo.setSelectedItem(context.getState().getFilterType());
          daysField.setValue(context.getState().getDays());
        }
      } else {
        filterCombo.setSelectedItem(context.getState().getFilterType());
        daysField.setValue(context.getState().getDays());
      }
      updateDescription();
      return;
    }
  }

  void applyModeVisibility() {
    // The summary panel is visible only in EARLY_EXERCISE mode.
    summaryPanel.setVisible(context.getState().getMode() == OptionExerciseMode.EARLY_EXERCISE);
  }

  /**
   * Forces black-on-white colours onto the combo, onto its editor component when there is one, and
   * onto its renderer when the renderer is itself a Component.
   */
  void applyComboColors(JComboBox box) {
    StringUtils[] guards = FlagProvider.getGuards();
    box.setForeground(Color.BLACK);
    box.setBackground(Color.WHITE);

    Component editComp = null;
    if (guards != null) {
      if (box.getEditor() != null) {
        editComp = box.getEditor()
            .getEditorComponent();
      }
    } else {
      editComp = box.getEditor()
          .getEditorComponent();
    }

    if (guards != null) {
      if (editComp != null) {
        editComp.setForeground(Color.BLACK);
        editComp.setBackground(Color.WHITE);
      }
    } else {
      editComp.setBackground(Color.WHITE);
    }

    var listCellRenderer = box.getRenderer();
    if (guards == null
        || listCellRenderer instanceof Component) {
      var listCellComp = (Component) listCellRenderer;
      listCellComp.setForeground(Color.BLACK);
      listCellComp.setBackground(Color.WHITE);
    }
  }

  @Override
  public void destroy() {
    StringUtils[] guards = FlagProvider.getGuards();

    // Undoes the constructor's registrations: the account-combo action listener, the font
    // listener, the account selector and the state listener.
    if (guards != null) {
      if (accountCombo != null) {
        accountCombo.removeActionListener(accountListener);
      }
      settings().getFontManager().removeListener(FontType.OPTION_EXERCISE,
          fontListener);
    }

    if (guards != null) {
      if (accountSelector != null) {
        accountSelector.destroy();
      }
    }

    context.getState().removeListener(eventListener);
  }

  void applyFont(Font font) {
    filterCombo.setFont(font);
    daysField.setFont(font);
    descriptionLabel.setFont(font);
    // Must come after filterCombo.setFont, because refreshFilter copies filterCombo's font onto
    // the sizing combo before measuring it.
    refreshFilter();
    StringUtils[] guards = FlagProvider.getGuards();

    summaryPanel.setFont(font);
    var optionsPanel = this;

    if (guards != null) {
      if (optionsPanel.infoLabel != null) {
        infoLabel.setFont(font);
      }
    }

    // When there is no account combo, the method returns before touching it.
    var editableCombo = optionsPanel.accountCombo;
    if (guards != null) {
      if (editableCombo == null) {
        return;
      }
      editableCombo = accountCombo;
    }
    editableCombo.setFont(font);
  }

  /**
   * Sizes filterCombo to fit only the currently selected type instead of its widest item. For
   * example, while N_DAYS is selected, the width is what a combo holding just N_DAYS would need.
   */
  private void refreshFilter() {
    sizingCombo.setFont(filterCombo.getFont());
    sizingCombo.removeAllItems();
    sizingCombo.addItem(context.getState().getFilterType());
    filterCombo.setPreferredSize(sizingCombo.getPreferredSize());
    ComponentUtils.refreshLayout(this);
  }

  /**
   * Picks the singular tag only when isFlagged is false: 1 day gives DAY, while 0 or 7 days give
   * DAYS.
   */
  private void updateDescription() {
    descriptionLabel.setText(isFlagged(context.getState().getDays()) ?
        Tags.DAYS.getText() :
        Tags.DAY.getText());
  }

  /** Applies the days input for the given source component; used by ComponentActionListener. */
  static void handleAction(ExerciseOptionsPanel owner, Component comp) {
    owner.applyDaysInput(comp);
  }

  /**
   * When getGuards is non-null, this returns true for every value except 1 (0 → true, 1 → false,
   * 30 → true). When getGuards is null, it tests the lowest bit of dval.
   */
  static boolean isFlagged(int dval) {
    var mask = 1;
    StringUtils[] guards = FlagProvider.getGuards();

    if (guards != null) {
      dval = (dval != mask) ? 1 : 0;
    }
    return (dval & mask) != 0;
  }

  /**
   * Types mapped to 1 run UnderlyingSummaryToggle later. Types mapped to 2 refresh days-panel visibility and
   * the filter width. All others are ignored.
   */
  void onExerciseEvent(OptionExerciseEvent event) {
    StringUtils[] guards = FlagProvider.getGuards();

    if (guards != null) {
      switch (OptionsEventSwitchMap.ordinals[event.getType()
          .ordinal()]) {
        // runLater defers the summary toggle, so it happens after the current event has been
        // handled.
        case 1 -> StringUtils.runLater(new UnderlyingSummaryToggle(this));
        case 2 -> {
          // Visibility is updated before refreshFilter so that its layout refresh includes the
          // shown or hidden days panel.
          daysPanel.setVisible(context.getState().getFilterType() == FilterType.N_DAYS);
          refreshFilter();
          return;
        }
      }
      return;
    }
    daysPanel.setVisible(context.getState().getFilterType() == FilterType.N_DAYS);
    refreshFilter();
  }

}
