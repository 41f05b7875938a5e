/*
 * Shows queued items in a list on the left and, on the right, the selected item's message, one
 * button per policy, and a bottom action bar. Subclasses supply the message model, the policy list
 * and a reset hook; both the model and the policies are read while the constructor builds the
 * layout. addItem appends an item and observes its order. Removal by a button or by the observer
 * reselects the first row, and an empty list clears state, calls reset and disposes the dialog
 * later on the event queue. showDialog sets ready at once and defers selection, font, sizing and
 * showing to the event queue. A static tag, set to null when the class loads, chooses between
 * branches in every class of the package.
 */
package feature.massdialog;

import feature.font.FontType;

import feature.messages.Message2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import veldaren.BaseDialog;
import veldaren.plaf.PanelDecorator;
import veldaren.plaf.modern.ModernIconSupport;
import veldaren.plaf.modern.ModernSpacingSystem;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.AppMode;
import trader.common.ComponentUtils;
import trader.common.Icons;

import twslaunch.veldaren.secondaryOfferingsKey;
import twslaunch.trader.common.BaseUICommon;

/**
 * Dialog listing queued items on the left and the selected item's message with its
 * policy buttons on the right. It closes once the list runs empty.
 */
public abstract class MassDialog
extends BaseDialog
implements ListSelectionListener {
	/**
	 * Shared through getLogger with the renderer and the actions in this package.
	 */
	private static final Logger logger = LogManager.getLogger(MassDialog.class);
static {
		// Each run starts with a null tag, which selects the normal branches throughout the
		// package.
		setTag((String) null);
}

	/**
	 * Pixels kept free when fitting the dialog to a screen; e.g. on a 1920-wide screen the dialog
	 * is cut to at most 1820 wide.
	 */
	private static final int screenMargin = 100;
	/**
	 * Backs orderList; items come and go only through this model, and the action bar reads its
	 * size.
	 */
	private final DefaultListModel<FinancialValue> model = new DefaultListModel<>();
	private JLabel messageLabel;
	private JList<FinancialValue> orderList;
	private JCheckBox checkBox;
	/**
	 * True from showDialog until clearItems; volatile so a change made on one thread is seen on
	 * others.
	 */
	private transient volatile boolean ready;
	private ActionButtonPanel buttonPanel;
	private MassDialogButtonPanel actionBar;
	private JScrollPane messageScroll;

	abstract Message2 getOrderModel();

	abstract List<MassPolicy> getPolicies();

	abstract void reset();

	/**
	 * With a null tag: false when the order model is not available; otherwise true only when the
	 * client settings do not allow it, e.g. available and not allowed gives true.
	 */
	private boolean needsCheckBox() {
		String imPoetic = MassDialog.getTag();
		boolean priDis = getOrderModel().isAvailable();
		if (imPoetic == null) {
			if (!priDis) {
				return false;
			}
			priDis = getClient().getSettings().isAllowed();
		}
		if (imPoetic != null) {
			return priDis;
		}
		return !priDis;
	}

	/**
	 * @return true from {@link #showDialog()} until the items are cleared.
	 */
	public boolean isReady() {
		return ready;
	}

	/**
	 * buildLayout runs inside this constructor and calls getOrderModel and getPolicies, so a
	 * subclass must answer these before its own instance fields are set.
	 */
	public MassDialog(Window parent, String title, boolean modality) {
		super(parent,
			title,
			modality, BaseUICommon.WindowType.FIND_BETTER_PARENT,
			AppMode.DEFAULT);
		buildLayout();
	}

	private void buildLayout() {
		Font messageFont = FontType.MOSAIC.font();
		BorderLayout layout = (BorderLayout) getLayout();
		layout.setHgap(0);
		layout.setVgap(0);
		setResizable(false);
		// Applies the compact style only when the base dialog has a blade panel.
		getBladePanel().ifPresent(MassDialog::applyCompactStyle);
		orderList = new JList<>(model);
		// Single selection, so ProcessSelectedAction always acts on exactly one row.
		orderList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		orderList.setCellRenderer(new OrderCellRenderer(this));
		orderList.setOpaque(true);
		orderList.setBackground(UIManager.getColor("ModernDialogDefault.background"));
		// Selection changes reach valueChanged, which swaps in the message text and button
		// visibility and repacks.
		orderList.addListSelectionListener(this);
		JScrollPane scrollPane = new JScrollPane(orderList,
								JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
								JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// One gray pixel on the right separates the list from the message side.
		scrollPane.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.GRAY));
		String imPoetic = MassDialog.getTag();
		JPanel mainPanel = new JPanel(new BorderLayout());
		JPanel messagesPanel = new JPanel(new BorderLayout());
		JPanel diagPanel = new JPanel(new BorderLayout());
		JLabel iconLabel = new JLabel(createIcon(getOrderModel().getIconLevel()));
		// One inset is used twice: for the gap right of the icon and for the top padding of the
		// policy buttons.
		int spacing = ModernIconSupport.getInset(messageFont, ModernSpacingSystem.InsetSize.L);
		iconLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, spacing));
		messagesPanel.add(iconLabel, BorderLayout.NORTH);
		diagPanel.add(messagesPanel, BorderLayout.WEST);
		JPanel responsePanel = new JPanel(new BorderLayout());
		messageLabel = new JLabel();
		messageScroll = new JScrollPane(messageLabel,
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		messageLabel.setOpaque(true);
		messageLabel.setBackground(UIManager.getColor("ModernDialogDefault.background"));
		responsePanel.add(messageScroll, BorderLayout.NORTH);
		// The policy buttons are built once here; later selections only show or hide them.
		buttonPanel = createButtonPanel(this, spacing);
		responsePanel.add(buttonPanel, BorderLayout.SOUTH);
		diagPanel.add(responsePanel, BorderLayout.EAST);
		diagPanel.setBorder(ModernSpacingSystem.InsetType.INSET.getInset(messageFont, ModernSpacingSystem.InsetSize.XL));
		mainPanel.add(diagPanel, BorderLayout.NORTH);
		JPanel actionsPanel = new JPanel(new BorderLayout());
		boolean renderButtons = needsCheckBox();
		// With a null tag the checkbox is created only when needed, and needsCheckBox is asked
		// again after the action bar exists.
		if (imPoetic == null) {
			if (renderButtons) {
				initCheckBox();
			}
			actionBar = createActionBar(this);
			renderButtons = needsCheckBox();
		}

		// Top line of the actions panel; with a null tag it is always drawn because the action bar
		// is always added.
		int topBorder = renderButtons ? 1 : 0;
		if (imPoetic == null) {
			if (renderButtons) {
				actionsPanel.add(checkBox, BorderLayout.WEST);
			}
			actionsPanel.add(actionBar, BorderLayout.EAST);
			topBorder = 1;
		}
		actionsPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createMatteBorder(topBorder, 0, 0, 0, Color.GRAY),
			ModernSpacingSystem.InsetType.INSET.getInset(messageFont, ModernSpacingSystem.InsetSize.M)));
		mainPanel.add(actionsPanel, BorderLayout.SOUTH);
		// Places the list and the message side next to each other in one row.
		Box wrappingBox = new Box(BoxLayout.LINE_AXIS);
		wrappingBox.add(scrollPane);
		wrappingBox.add(mainPanel);
		getContentPane().add(wrappingBox, BorderLayout.CENTER);
	}

	/**
	 * With a null tag: checked when the default or the fallback is on, enabled only when the
	 * default is off; e.g. default on gives a checked, disabled box, and default off with fallback
	 * on gives a checked, enabled box.
	 */
	private void initCheckBox() {
		String imPoetic = MassDialog.getTag();
		checkBox = new JCheckBox(getOrderModel().getCheckBoxLabel());
		boolean checked = getOrderModel().isDefaultOn();
		if (imPoetic == null) {
			if (!checked) {
				checked = getOrderModel().isFallbackOn();
			}
		}
		checkBox.setSelected(checked);
		boolean enable = getOrderModel().isDefaultOn();
		if (imPoetic == null) {
			enable = !enable;
		}
		checkBox.setEnabled(enable);
	}

	private ActionButtonPanel createButtonPanel(MassDialog dialog, int spacing) {
		return new ActionButtonPanel(dialog, spacing, null);
	}

	private MassDialogButtonPanel createActionBar(MassDialog dialog) {
		return new MassDialogButtonPanel(dialog);
	}

	/**
	 * Levels 0 to 3 each map to an icon; any other level returns null, so the icon label shows no
	 * icon.
	 */
	private Icon createIcon(int level) {
		switch (level) {
			case 0:
				return Icons.ICON_LEVEL_0.getIcon();
			case 1:
				return Icons.ICON_LEVEL_1.getIcon();
			case 2:
				return Icons.ICON_LEVEL_2.getIcon();
			case 3:
				return Icons.ICON_LEVEL_3.getIcon();
		}
		return null;
	}

	public void showDialog() {
		// ready turns true before the dialog is on screen, so addOrder calls made in the meantime
		// only append items and do not show the dialog again.
		ready = true;
		StringUtils.invokeLater(this::initAndShow);
	}

	@Override
	public void pack() {
		// After the normal pack, finds the screen that holds the dialog's top-left corner. If the
		// dialog is larger than that screen, it shrinks the message viewport by the overflow.
		super.pack();
		GraphicsDevice defaultDevice = getGraphicsConfiguration().getDevice();
		String imPoetic = MassDialog.getTag();
		GraphicsDevice device;
		GraphicsDevice[] graphicsDevices =
			GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
		int length = graphicsDevices.length;
		int i = 0;
		// pick the screen that contains the dialog's location
		for (;; ++i) {
			if (i >= length) {
				device = defaultDevice;
				break;
			}
			device = graphicsDevices[i];
			if (imPoetic != null) {
				break;
			}
			if (getLocation().getX() >= device.getDefaultConfiguration().getBounds().getMinX()
				&& getLocation().getX() < device.getDefaultConfiguration().getBounds().getMaxX()
				&& getLocation().getY() >= device.getDefaultConfiguration().getBounds().getMinY()
				&& getLocation().getY() < device.getDefaultConfiguration().getBounds().getMaxY()) {
				defaultDevice = device;
			}
		}

		Rectangle bounds = device.getConfigurations()[0].getBounds();
		double boundWidth = bounds.getWidth();
		int widthCut = length;
		int heightCut = boundWidth < getWidth() ? -1 : boundWidth == getWidth() ? 0 : 1;
		boolean shouldResize = true;
		if (imPoetic == null) {
			// With a null tag: e.g. a 2000x900 dialog on a 1920x1080 screen gives widthCut 2000 -
			// min(1820, 2000) = 180 and heightCut 900 - min(980, 900) = 0.
			shouldResize = boundWidth < getWidth() || bounds.getHeight() < getHeight();
			if (shouldResize) {
				widthCut = getWidth() - Math.min((int) bounds.getWidth() - screenMargin, getWidth());
				heightCut = getHeight() - Math.min((int) bounds.getHeight() - screenMargin, getHeight());
			}
		}
		// shrink the message area when the dialog does not fit on its screen
		if (shouldResize) {
			Dimension currentSize = messageScroll.getSize();
			Dimension d = new Dimension((int) currentSize.getWidth() - widthCut,
										(int) currentSize.getHeight() - heightCut);
			// Deferred to the event queue; applyViewportSize repacks through super.pack, so this
			// override does not run again.
			StringUtils.invokeLater(() -> applyViewportSize(d));
		}
		// In test mode the tag becomes non-null after a pack, which switches every tag branch in
		// the package from then on.
		if (StringUtils.isTestMode()) {
			setTag("ZLLwW");
		}
	}

	private void applyFont() {
		ComponentUtils.applyFont(FontType.MOSAIC.font(), this);
	}

	private void refreshActionBar() {
		MassDialogButtonPanel.refreshButtons(actionBar);
	}

	/**
	 * Refreshes the action bar for the new item count, and observes the order so the item leaves
	 * the list once the order is done.
	 */
	public void addItem(FinancialValue item) {
		model.addElement(item);
		refreshActionBar();
		item.getOrder().addObserver(new OrderObserver(this, item));
	}

	/**
	 * With a null tag, removing the last item clears and closes the dialog; otherwise row 0 is
	 * reselected so the policy buttons always have a selection.
	 */
	private void removeIndex(int index) {
		String imPoetic = MassDialog.getTag();
		model.remove(index);
		if (imPoetic == null) {
			if (model.size() < 1) {
				clearItems();
				return;
			}
			orderList.setSelectedIndex(0);
		}
		refreshActionBar();
	}

	/**
	 * Same steps as removeIndex but by item; reached through the static bridge that OrderObserver
	 * calls when an order is done.
	 */
	private void removeItem(FinancialValue item) {
		String imPoetic = MassDialog.getTag();
		model.removeElement(item);
		if (imPoetic == null) {
			if (model.size() < 1) {
				clearItems();
				return;
			}
			orderList.setSelectedIndex(0);
		}
		refreshActionBar();
	}

	/**
	 * Clear the model, the list, and close the dialog.
	 */
	private void clearItems() {
		// Empties the model, drops ready so the next addOrder shows the dialog again, lets the
		// subclass reset its state, and leaves disposal to the event queue.
		model.removeAllElements();
		ready = false;
		reset();
		StringUtils.invokeLater(this::closeDialog);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// With a null tag a null selection is ignored, e.g. while rows change; an item with empty
		// text leaves the label, the buttons and the size unchanged.
		String imPoetic = MassDialog.getTag();
		FinancialValue selValue = orderList.getSelectedValue();
		if (imPoetic == null) {
			if (selValue == null) {
				return;
			}
		}
		if (StringUtils.isNotEmpty(selValue.getText())) {
			messageLabel.setText(selValue.getText());
			ActionButtonPanel.updateVisibilityOf(buttonPanel, selValue.getOrder());
			// Repacks because the new text can change the size, which also repeats the screen-fit
			// check.
			pack();
		}
	}

	private void closeDialog() {
		dispose();
	}

	private void applyViewportSize(Dimension d) {
		messageScroll.getViewport().setPreferredSize(d);
		revalidate();
		// Calls super.pack, not the override, so fitting does not trigger another deferred resize.
		super.pack();
	}

	/**
	 * Runs on the event queue from showDialog: selecting row 0 fills the message and buttons, and
	 * the font is applied before pack measures them.
	 */
	private void initAndShow() {
		orderList.setSelectedIndex(0);
		applyFont();
		pack();
		StringUtils.positionWindow(this);
		show();
	}

	private static void applyCompactStyle(PanelDecorator component) {
		component.setCompact(true);
	}

	/**
	 * Static bridges that give the package's actions, observer and button panels access to private
	 * members.
	 */
	static void removeItem(MassDialog dialog, FinancialValue item) {
	      dialog.removeItem(item);
	   }

	   static Logger getLogger() {
	      return logger;
	   }

	   static JList getOrderList(MassDialog mass) {
	      return mass.orderList;
	   }

	   static void removeIndex(MassDialog dialog, int index) {
	      dialog.removeIndex(index);
	   }

	   static DefaultListModel getModel(MassDialog buttonPanel) {
	      return buttonPanel.model;
	   }

	   static boolean needsCheckBoxOf(MassDialog mass) {
	      return mass.needsCheckBox();
	   }

	   static JCheckBox getCheckBox(MassDialog dialog) {
	      return dialog.checkBox;
	   }

	   static void clearItemsOf(MassDialog mass) {
	      mass.clearItems();
	   }

	   /**
	    * Static and shared by all dialogs and helpers in the package; each method reads it again
	    * on every call.
	    */
	   public static void setTag(String seed) {
	      tag = seed;
	   }

	   public static String getTag() {
	      return tag;
	   }

	private static String tag;
}
