package feature.advisorsetup;

import feature.messages.JournalToolBar;
import feature.messages.Messages;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.Order;

import advisor.AllocationType;

import veldaren.JtsPanel;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.StringUtils;

import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.order.proc.OrderContext;

/**
 * Dialog listing the allocations involved in an advisor setup.
 */
abstract class AdvisorSetupDialog extends JournalToolBar {

	private static ClientContext getClient() {
		return ClientContext.getInstance();
	}

	/**
	 * Creates the dialog for a single allocation.
	 */
	static AdvisorSetupDialog openForAllocation(Window owner, Order order, OrderContext context) {
		return createFromAllocation(owner, order, context);
	}

	/**
	 * Creates the dialog for several allocations.
	 */
	static AdvisorSetupDialog openForGroups(Window owner, List<Order> orders) {
		return createFromList(owner, orders);
	}

	/**
	 * When AdvisorSetupAction.getFlags() is null, context must be non-null because isTradable() is
	 * called on it unguarded. With flags set, a null context only hides the alias hint.
	 */
	private static AdvisorSetupDialog createFromAllocation(Window owner, Order order, OrderContext context) {
		boolean flagsSet = AdvisorSetupAction.getFlags() != null;
		AdvisorAllocationKey key = AdvisorAllocationKey.keyOf(order);
		boolean showAlias = flagsSet ? (context != null && context.isTradable())
				: context.isTradable();
		AdvisorSetupDialog dialog = new SingleAdvisorSetupDialog(owner,
				Tags.SINGLE_ALLOCATION_MESSAGE.format(new String[]{buildAllocationHtml(key, showAlias)}));
		Map<String, ActionListener> seed = new HashMap<>();
		// Starts as the view-only state but is reused: with flags set it is replaced by showAlias
		// before the "#action" check. So "#action" is wired for view-only clients without flags,
		// or for tradable contexts with flags.
		boolean overrideFlag = getClient().isViewOnly();
		if (flagsSet) {
			if (!overrideFlag) {
				// This key must equal the href that buildLinkHtml writes, so both go through
				// anchorFor. View-only clients get plain text and no handler.
				seed.put(anchorFor(key), new AdvisorSetupAction(key, dialog));
			}
			overrideFlag = showAlias;
		}
		if (overrideFlag) {
			seed.put("#action", event -> onActionClicked(dialog, event));
		}
		dialog.setLinkActions(seed);
		return dialog;
	}

	/**
	 * Collectors.toMap throws IllegalStateException on duplicate keys, so two keys with the same
	 * type and name cannot be in the list.
	 */
	private static AdvisorSetupDialog createFromList(Window owner, List<Order> orders) {
		Map<AllocationType, List<AdvisorAllocationKey>> grouped = AdvisorAllocationKey.groupByAllocationType(orders);
		AdvisorSetupDialog dialog = new GroupAdvisorSetupDialog(owner,
				Tags.MULTIPLE_ALLOCATION_MESSAGE.format(new String[]{buildGroupedHtml(grouped)}));
		Map<String, ActionListener> seed = new HashMap<>();
		seed.putAll(grouped.entrySet().stream()
				.map(Map.Entry::getValue)
				.flatMap(Collection::stream)
				.collect(Collectors.toMap(AdvisorSetupDialog::linkKeyFor,
						key -> newAliasHandler(dialog, key))));
		dialog.setLinkActions(seed);
		return dialog;
	}

	AdvisorSetupDialog(Window owner, String messageHtml) {
		super(owner, Messages.ADVISOR_SETUP, messageHtml);
		initDialog();
	}

	@Override
	public String getTitle() {
		return Tags.ADVISOR_SETUP_TITLE.getText();
	}

	@Override
	protected Tag getHeaderTag() {
		return Tags.DIALOG_HEADER;
	}

	/** Subtitle tag of the variant: single or multiple allocations. */
	protected abstract Tag getSubtitleTag();

	/**
	 * Clients that are not view-only get the inherited button panel. View-only clients get a
	 * single close button, and only while flags are set; otherwise the panel is empty.
	 */
	@Override
	protected JPanel createButtonPanel() {
		boolean aliasOn = AdvisorSetupAction.getFlags() != null;
		if (!getClient().isViewOnly()) {
			return super.createButtonPanel();
		}
		JButton button = createButton(getHeaderTag(), 1, closeAction());
		JPanel buttonPanel = new JtsPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		if (aliasOn) {
			buttonPanel.add(button);
			getRootPane().setDefaultButton(button);
			// Extra styling and sizing apply only under the modern look and feel.
			if (ModernLookAndFeel.computeV2Active())
			{
				styleButton(button);
				sizeButton(button);
			}
		}
		return buttonPanel;
	}

	/**
	 * The dialog is modal and stays on top. APPLICATION_EXCLUDE keeps it from being blocked by
	 * other application-modal dialogs.
	 */
	private void initDialog() {
		setHeaderIcon(Icons.ADVISOR_SETUP.image());
		setHeaderText(Tags.DIALOG_HEADING.getText());
		setAlwaysOnTop(true);
		setModal(true);
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
	}

	/**
	 * With flags set, MODEL, GROUP and PROFILE keys get their own heading. Without flags, only
	 * MODEL keys get a heading, and it is the profile heading. The hint is added only when flags
	 * are set and aliasOn is true.
	 */
	private static String buildAllocationHtml(AdvisorAllocationKey key, boolean aliasOn) {
		StringBuilder builder = new StringBuilder();
		boolean aliasFlag = AdvisorSetupAction.getFlags() != null;
		builder.append("<br>");
		builder.append("<br>");
		if (aliasFlag && key.getType() == AllocationType.MODEL) {
			builder.append(Tags.MODEL_HEADING.getText().toUpperCase());
		} else if (aliasFlag && key.getType() == AllocationType.GROUP) {
			builder.append(Tags.GROUP_HEADING.getText().toUpperCase());
		} else if (key.getType() == (aliasFlag ? AllocationType.PROFILE : AllocationType.MODEL)) {
			builder.append(Tags.PROFILE_HEADING.getText().toUpperCase());
		}
		builder.append("<br>");
		builder.append(describeAllocation(key));
		if (aliasFlag && aliasOn) {
			builder.append("<br>");
			builder.append("<br>");
			builder.append(StringUtils.wrapHtml(Tags.ALLOCATION_HINT.getText()));
		}
		return builder.toString();
	}

	/**
	 * With flags set, the model, group and profile sections appear in that order, each only if
	 * present. Without flags there are no headings, and only the MODEL list is printed, so grouped
	 * must then contain a MODEL entry.
	 */
	private static String buildGroupedHtml(Map<AllocationType, List<AdvisorAllocationKey>> grouped) {
		boolean aliasMode = AdvisorSetupAction.getFlags() != null;
		StringBuilder builder = new StringBuilder();
		builder.append("<br>");
		List<AdvisorAllocationKey> modelEntries = grouped.get(AllocationType.MODEL);
		if (aliasMode && modelEntries != null) {
			builder.append("<br>");
			builder.append(Tags.MODEL_HEADING.getText().toUpperCase());
			builder.append("<br>");
			modelEntries.stream().forEach(key -> appendModelEntry(builder, key));
		}

		List<AdvisorAllocationKey> groupEntries = aliasMode ? grouped.get(AllocationType.GROUP) : modelEntries;
		if (aliasMode && groupEntries != null) {
			builder.append("<br>");
			builder.append(Tags.GROUP_HEADING.getText().toUpperCase());
			builder.append("<br>");
			groupEntries.stream().forEach(key -> appendGroupEntry(builder, key));
		}

		List<AdvisorAllocationKey> profileEntries = aliasMode ? grouped.get(AllocationType.PROFILE) : groupEntries;
		// With flags set and no profile entries, the group section ends the text.
		if (aliasMode) {
			if (profileEntries == null) {
				return builder.toString();
			}
			builder.append("<br>");
			builder.append(Tags.PROFILE_HEADING.getText().toUpperCase());
			builder.append("<br>");
		}
		profileEntries.stream().forEach(key -> appendProfileEntry(builder, key));
		return builder.toString();
	}

	private static String describeAllocation(AdvisorAllocationKey key) {
		return getClient().isViewOnly() ? key.getName() : buildLinkHtml(key);
	}

	private static String buildLinkHtml(AdvisorAllocationKey key) {
		StringBuilder builder = new StringBuilder();
		builder.append("<a href=");
		builder.append(anchorFor(key));
		builder.append(">");
		builder.append(key.getName());
		builder.append("</a>");
		return builder.toString();
	}

	/**
	 * Gives "#" + type + "_" + name. Handlers registered under this string only fire if it matches
	 * the href exactly.
	 */
	private static String anchorFor(AdvisorAllocationKey key) {
		StringBuilder builder = new StringBuilder();
		builder.append("#");
		builder.append(key.getType());
		builder.append("_");
		builder.append(key.getName());
		return builder.toString();
	}

	private static void appendProfileEntry(StringBuilder builder, AdvisorAllocationKey key) {
		builder.append(describeAllocation(key));
		builder.append("<br>");
	}

	private static void appendGroupEntry(StringBuilder builder, AdvisorAllocationKey key) {
		builder.append(describeAllocation(key));
		builder.append("<br>");
	}

	private static void appendModelEntry(StringBuilder builder, AdvisorAllocationKey key) {
		builder.append(describeAllocation(key));
		builder.append("<br>");
	}

	private static AdvisorSetupAction newAliasHandler(AdvisorSetupDialog dialog, AdvisorAllocationKey key) {
		return new AdvisorSetupAction(key, dialog);
	}

	private static String linkKeyFor(AdvisorAllocationKey key) {
		return anchorFor(key);
	}

	/**
	 * Opens the API settings page over the main frame, then closes this dialog.
	 */
	private static void onActionClicked(AdvisorSetupDialog dialog, ActionEvent event) {
		String shape = getClient().settingsNavigator().resolvePath("API", Tags.API_SETTINGS.getText());
		getClient().settingsNavigator().open(shape, getClient().mainFrame(), true);
		dialog.dispose();
	}
}
