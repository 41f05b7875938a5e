/*
 * Edits one scanner template through a TemplateProxy shared by two collapsible sections, universe
 * and fields, above a footer that shows a next button while the universe section is open and a
 * done footer otherwise. onOpen registers the view with the manager and the template store and
 * makes a new AccountChangeListener, which is active only for an incomplete template while the
 * feature flag is on. onClose undoes these steps, releases both sections and, with the flag on,
 * saves the template and shows its content. Store updates from a tab row of the same owner are
 * copied into the proxy, and both sections reload through onResponse.
 */
package scanner.sidecar.vehicle;

import feature.common.db.AbstractDatabase;
import feature.common.db.ItemChange;
import feature.common.db.ItemChangeListener;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

import veldaren.sidecar.SidecarStyle;
import veldaren.zippy.Zippy;
import veldaren.zippy.ZippyGroup;
import veldaren.zippy.ZippySection;

import jutils.StringUtils;

import scanner.sidecar.FeatureFlags;
import scanner.sidecar.SidecarScannerContent;
import scanner.sidecar.SidecarScannerTabRow;
import scanner.sidecar.SidecarView;

import trader.common.ValidationException;
import trader.common.tag.Tags;

// Scanner form in the sidecar, with a universe section and a fields section.
public class SidecarScannerView extends ScannerBasePanel implements SidecarView, ItemChangeListener<SidecarScannerTemplate> {
	private static final String CARD_NEXT = "next";
	private static final String CARD_DONE = "done";
	private static final int GAP_SIZE = 21;
	
	/**
	 * Switches the footer between CARD_NEXT and CARD_DONE inside cardPanel.
	 */
	private final CardLayout cardLayout = new CardLayout();
	private final JComponent headerComponent;
	private final JPanel cardPanel;
	private final PortfolioTableModel templateHeader;
	
	private final ZippyGroup zippyGroup = new ZippyGroup();
	private final ZippySection<SidecarFilterPanel> universeZippy;
	private final ZippySection<SidecarScannerPanel> fieldsZippy;
	private ZippySection<JPanel> activeZippy;
	
	/** Name field of the form. */
	private final FlippableSource contentHelper = new FlippableSource(this);
	
	/** Wrapper for the template being edited for the form. */
	private final TemplateProxy templateProxy;
	
	/**
	 * Created in each onOpen and cleared in onClose; refreshState, and so onResponse, dereferences
	 * it, so both need onOpen to have run.
	 */
	private AccountChangeListener activeController;
	
	public SidecarScannerView(ScannerContext2 context, SidecarScannerTemplate template, ZippyType expand) {
		super("", context);
		setLayout(new BorderLayout(0, 10));
		
		ScannerBasePanel panel = new ScannerBasePanel("", context);
		headerComponent = createHeader(context, Tags.SIDECAR_HEADER.text());
		headerComponent.setOpaque(true);
		headerComponent.setBackground(backgroundColor());
		
		templateProxy = new TemplateProxy(template);
		// The proxy is prepared through the catalog before the sections are built on it; the view
		// is registered here and again in onOpen.
		manager().catalog().prepare(templateProxy);
		manager().register(this);
		
		templateHeader = new PortfolioTableModel(context, template);
		// Both sections edit the same proxy; only the one whose type equals expand starts
		// expanded.
		zippyGroup.addSection(universeZippy = new StaticDynamicToggle(this, zippyGroup, Tags.UNIVERSE.prefixed("1. "), new SidecarFilterPanel(context, templateProxy, templateHeader), stateFor(ZippyType.UNIVERSE, expand), context));
		zippyGroup.addSection(fieldsZippy = new TooltipPaneListener(this, zippyGroup, Tags.FIELDS.prefixed("2. "), new SidecarScannerPanel(context, templateProxy), stateFor(ZippyType.FIELDS, expand), context));
		zippyGroup.addListener(new PackOnChangeListener(this));
		
		panel.add(templateHeader);
		panel.add(Box.createVerticalStrut(1));
		panel.add(zippyGroup);
		
		add(panel, BorderLayout.NORTH);
		
		cardPanel = createCardPanel();
		cardPanel.setOpaque(true);
		cardPanel.setBackground(backgroundColor());
		
		// The name field starts with the proxy's name; saving copies the field text back as the
		// template name.
		contentHelper.setText(templateProxy.getName());
		contentHelper.getField().addFocusListener(new SearchFieldFocusListener(this));
	}
	
	@Override
	public Component getMainComponent() {
		return cardPanel;
	}
	
	@Override
	public Component getHeaderComponent() {
		return headerComponent;
	}
	
	@Override
	public FlippableSource getViewState() {
		return contentHelper;
	}
	
	@Override
	public void onOpen() {
		contentHelper.getField().requestFocusInWindow();
		// The registration and store listener added here are removed in onClose, so a view that is
		// closed and reopened is registered again.
		manager().register(this);
		manager().templates().addListener(this);
		activeController = new AccountChangeListener(getSidecar(), templateProxy, templateHeader);
		// refreshState needs the controller created on the line before.
		refreshState();
		zippyGroup.invalidate();
		updateCard();
	}
	
	
	@Override
	public void onClose() {
		manager().unregister(this);
		manager().templates().removeListener(this);
		if (activeController != null) {
			activeController.destroy();
			activeController = null;
		}
		universeZippy.getContent().release();
		fieldsZippy.getContent().destroy();
		// With the feature flag on, closing saves the edited template and shows its content; a
		// failed validation is silent.
		if (FeatureFlags.isEnabled()) {
			persistTemplate(templateProxy.getTemplate());
		}
	}
	
	private void refreshState() {
		// The controller is active only while the template is incomplete and the feature flag is
		// on; any other combination deactivates it.
		if (!templateProxy.isComplete() && FeatureFlags.isEnabled()) {
			activeController.activate();
		} else {
			activeController.deactivate();
		}
	}
	
	private Zippy.ZippyState stateFor(ZippyType rowType, ZippyType expand) {
		// With expand UNIVERSE the universe section is EXPANDED and the fields section COLLAPSED;
		// a null expand collapses both.
		if (rowType == expand) {
			return Zippy.ZippyState.EXPANDED;
		} else {
			return Zippy.ZippyState.COLLAPSED;
		}
	}
	
	/** Creates the panel shown at the bottom of the form, switching
	 * between the "next" card and the "done" card. */
	private JPanel createCardPanel() {
		TemplateRefreshListener closeObserver = new TemplateRefreshListener(this);
		
		JPanel panel = new JPanel();
		panel.setLayout(cardLayout);
		// These card names must match the ones updateCard shows.
		panel.add(createActionPanel(), CARD_NEXT);
		panel.add(createFooter(closeObserver), CARD_DONE);
		panel.setBorder(BorderFactory.createEmptyBorder(2, 5, 5, 5));
		return panel;
	}
	
	/** Creates the panel holding the button of the "next" card. */
	private JPanel createActionPanel() {
		JPanel actionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		actionPanel.setOpaque(true);
		actionPanel.setBackground(backgroundColor());
		
		FundamentalsObserver applyButton = SidecarStyle.apply(fontType(), new FundamentalsObserver(Tags.NEXT_BUTTON.text()));
		applyButton.addActionListener(new ApplyListener(this));
		applyButton.emphasize();
		actionPanel.add(applyButton);
		
		return actionPanel;
	}
	
	private void updateCard() {
		// An open universe section shows the next card at once.
		boolean complete = universeZippy.isOpen();
		if (complete) {
			cardLayout.show(cardPanel, CARD_NEXT);
			return;
		}
		complete = fieldsZippy.isOpen();
		// With neither section open, the done card is still shown if activeZippy is open;
		// otherwise an error is logged and the current card stays.
		if (!complete) {
			if (activeZippy == null || !activeZippy.isOpen()) {
				StringUtils.logError("no active view in scanner sidecar");
				return;
			}
		}
		cardLayout.show(cardPanel, CARD_DONE);
	}
	
	/** Saves the template with the name from the form; returns false
	 * when the feature is off or the template can't be saved. */
	private boolean trySave(SidecarScannerTemplate template) {
		if (!FeatureFlags.isEnabled()) {
			return false;
		}
		// The name is copied from the field before validation, so the template keeps the new name,
		// and any default criteria, even when false is returned.
		template.setName(contentHelper.getText());
		try {
			if (template.getCriteria().isBlank()) {
				template.applyCriteria(manager().catalog().defaultCriteria(template));
			}
			// A validation failure skips the save and ends in the catch below.
			new TemplateValidator(template).validate();
			manager().templates().save(template, this);
			return true;
		} catch (ValidationException e) {
			return false;
		}
	}
	
	/** Saves the given template unless it is locked, then shows its content. */
	private void persistTemplate(SidecarScannerTemplate template) {
		// Locked templates are neither saved nor shown.
		if (template.isLocked()) {
			return;
		}
		template.setName(contentHelper.getText());
		try {
			if (template.getCriteria().isBlank()) {
				template.applyCriteria(manager().catalog().defaultCriteria(template));
			}
			new TemplateValidator(template).validate();
			manager().templates().save(template, this);
			// Content is built from the stored template found by id after the save, not from the
			// passed object; a null result shows nothing.
			SidecarScannerContent scannerContent = manager().createContent(manager().templates().find(template.getId()));
			if (scannerContent != null) {
				scannerContent.setSelected(true);
				getSidecar().showContent(scannerContent);
			}
		} catch (ValidationException e) {
			// nothing is shown when the template can't be saved
		}
	}
	
	/**
	 * Unlike persistTemplate, this opens the content with openContent and saves nothing first.
	 */
	private void showTemplate(SidecarScannerTemplate template) {
		SidecarScannerContent content = manager().createContent(template);
		if (content == null) {
			return;
		}
		content.setSelected(true);
		getSidecar().openContent(content);
	}
	
	private boolean isRelevantChange(ItemChange<SidecarScannerTemplate> update) {
		// The instanceof test comes first so the cast runs only on a tab row, and a missing
		// sidecar or owner makes the change irrelevant; otherwise it counts only when the tab's
		// host has the same owner as this sidecar.
		return (update.getSource() instanceof SidecarScannerTabRow) 
				&& getSidecar() != null
				&& getSidecar().getOwner() != null
				&& ((SidecarScannerTabRow) update.getSource()).getTab().getHost().getOwner() == getSidecar().getOwner();
	}
	
	@Override
	public void onResponse() {
		// Re-prepares the proxy and reloads both sections so they show its current values, then
		// repacks the sidecar for their new sizes.
		manager().catalog().prepare(templateProxy);
		universeZippy.getContent().reload();
		fieldsZippy.getContent().reload();
		
		refreshState();
		getSidecar().pack();
	}
	
	@Override
	public void onChange(ItemChange<SidecarScannerTemplate> update) {
		boolean ignoreUpdate = update.isOwnChange(activeController, getSidecar(), this);
		
		// Conditions run left to right, so getItem is known to be non-null before isLocked is
		// called. Only UPDATE changes to the same template id from another source get past this,
		// and only while the proxy is editable and the stored item is unlocked.
		if (ignoreUpdate || !isRelevantChange(update)
				|| AbstractDatabase.ChangeStateType.UPDATE != update.getType()
				|| update.getItem() == null 
				|| !templateProxy.isEditable() || update.getItem().isLocked()
				|| templateProxy.getId() != update.getItem().getId()) {
			return;
		}
		
		// The stored item's values are copied over the proxy before the sections reload.
		update.getItem().copyTo(templateProxy);
		onResponse();
	}

	/**
	 * These package-level accessors expose a given view's private fields and methods to other
	 * classes in this package.
	 */
	static TemplateProxy getTemplateProxy(SidecarScannerView view) {
		return view.templateProxy;
	}

	static FlippableSource getContentHelper(SidecarScannerView view) {
		return view.contentHelper;
	}

	static ZippySection<SidecarFilterPanel> getUniverseZippy(SidecarScannerView view) {
		return view.universeZippy;
	}

	static ZippySection<SidecarScannerPanel> getFieldsZippy(SidecarScannerView view) {
		return view.fieldsZippy;
	}

	static ZippyGroup getZippyGroup(SidecarScannerView view) {
		return view.zippyGroup;
	}

	/**
	 * Returns null before onOpen or after onClose.
	 */
	static AccountChangeListener getActiveController(SidecarScannerView view) {
		return view.activeController;
	}

	/** Shows the footer card that fits the open section. */
	static void refreshCards(SidecarScannerView view) {
		view.updateCard();
	}

	/**
	 * Returns false when the feature flag is off or validation fails.
	 */
	static boolean trySaveFor(SidecarScannerView view, SidecarScannerTemplate template) {
		return view.trySave(template);
	}

	static void showTemplateFor(SidecarScannerView view, SidecarScannerTemplate template) {
		view.showTemplate(template);
	}
}
