/*
 * Builds a non-modal dialog in which the user picks a contract in a combo editor and, when the
 * contract is allowed, opens its volatility surface. The editor's listeners (a clearing handler, a
 * pricing loader and a symbol lookup listener) receive the dialog itself. They act on it only
 * through the package-level static accessors at the end, which set or forget the contract and show
 * or hide the unsupported-contract note. Each of those layout changes ends with pack() so the
 * window resizes to fit the note.
 */
package ia.altatec;

import feature.company.fundamentals.logic.FixedTargetsButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import jclient.ComponentBinder;
import jclient.Contract2;

import veldaren.BaseDialog;
import veldaren.BladeEditableComboMode;
import veldaren.contract.ContractComboEditor;
import veldaren.contract.ContractEditor;
import veldaren.contract.ContractEditor$ID;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;
import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

public class AltaTecDialog extends BaseDialog {

	private static final int INITIAL_CAPACITY = 15;
	private final JPanel panel = new JPanel();
	private final ArQuoteElements quoteElements = new ArQuoteElements();
	private final JLabel statusLabel = new TagLabel(Tags.UNSUPPORTED_CONTRACT_NOTE);
	/**
	 * Starts empty with room for fifteen elements; the listener classes read and fill it through
	 * getSelectedElements.
	 */
	private Set<QuoteElement> selectedElements = new HashSet<>(INITIAL_CAPACITY);
	private ContractComboEditor editor;
	private Contract2 contract;
	/**
	 * Created during field initialization with this dialog, so it already exists when initLayout
	 * passes it to the editor.
	 */
	private final FixedTargetsButton changeListener = new AltaTecElementSource(this);

	public AltaTecDialog(final Window owner, final Font font) {
		super(owner);
		// Non-modal: showing it does not block input to other windows.
		setModal(false);
		setTitle(Tags.OPT_MOD_VIEW_TITLE.getText());
		initLayout(font);
	}

	private void initLayout(final Font font) {
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(ComponentUtils.createBorder(font));
		panel.add(new TagLabel(Tags.CONTRACT_PROMPT));
		panel.add(ComponentUtils.createGap());

		// The background color read here from UIManager is applied again to the editor's text
		// after the mode is set.
		editor = new OptModComboBox(this, changeListener, UIManager.getColor("BASE.textBox.background"),
				UIManager.getColor("BASE.textSecondary.foreground"));

		editor.setEditorId(ContractEditor$ID.VOLATILITY_SURFACE_3D);
		editor.setThemeKey("Classic");
		editor.configureAppearance();
		editor.setFocusable(false);
		editor.configureBehavior();
		editor.watermark(Tags.CONTRACT_WATERMARK.getText());

		editor.setMode(BladeEditableComboMode.VIEW);
		editor.setTextBackground(UIManager.getColor("BASE.textBox.background"));

		// A single callback object is shared by the pricing loader and the symbol lookup listener,
		// so both paths report to the same object.
		final OptModCallback callback = new OptModCallback(this);
		final ClearingHandler clearingHandler = new ClearingHandler(this, editor);
		final PricingLoader pricingLoader = new PricingLoader(this, editor, callback);
		editor.addActionListener(clearingHandler);
		editor.addSelectionListener(pricingLoader);
		ComponentBinder.bind(editor, new SymbolLookupListener(this, editor, callback));

		JPanel filler = ComponentUtils.createHorizontalPanel(0, new Component[] {
				Box.createHorizontalGlue(),
				new PortfolioObserver(this, Tags.CLOSE).getButton(),
				Box.createHorizontalGlue()});

		Component northComponent = ComponentUtils.createLinePanel(0,
				new Component[] { ComponentUtils.wrapInBorderLayout(editor, BorderLayout.WEST) });

		panel.add(northComponent);
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(filler, BorderLayout.SOUTH);
		panel.add(ComponentUtils.createGap());
		// The font is applied to the whole component tree before pack so that preferred sizes
		// reflect it, and the window is positioned only after pack has fixed its size.
		ComponentUtils.applyFont(font, this);
		pack();
		StringUtils.positionWindow(this);
	}

	private void applyContract(final Contract2 contract) {
		this.contract = contract;
		editor.setContract(this.contract);
		// the note stays visible only while the contract has no surface
		if (OptIvSurfaceAction.isAllowed(contract)) {
			OptIvSurfaceAction.openSurface(contract, this);
			panel.remove(statusLabel);
		} else {
			// Adding the label while it is already shown moves it to the panel's end instead of
			// duplicating it, because a Swing component has at most one parent.
			panel.add(statusLabel);
		}
		pack();
	}

	// accessors for the listener classes of this package

	static ArQuoteElements getQuoteElements(final AltaTecDialog dialog) {
		return dialog.quoteElements;
	}

	/** The elements the user picked or looked up in this dialog; the editor's list shows them too. */
	static Set<QuoteElement> getSelectedElements(final AltaTecDialog dialog) {
		return dialog.selectedElements;
	}

	static FixedTargetsButton getChangeListener(final AltaTecDialog dialog) {
		return dialog.changeListener;
	}

	static void applyContractTo(final AltaTecDialog dialog, final Contract2 contract) {
		// Clears the editor's pending state before applyContract, so the editor stops waiting even
		// when the contract is rejected.
		dialog.editor.setPending(false);
		dialog.applyContract(contract);
	}

	/** Forgets the contract and drops the unsupported contract note. */
	static void clearContract(final AltaTecDialog dialog) {
		dialog.contract = null;
		// Removing a label that is not in the panel changes nothing, so this is harmless when no
		// note is shown.
		dialog.panel.remove(dialog.statusLabel);
		dialog.pack();
	}

	/** The typed symbol was not found: the editor stops waiting and the note is shown. */
	static void showLookupFailed(final AltaTecDialog dialog) {
		dialog.editor.setPending(false);
		dialog.panel.add(dialog.statusLabel);
		dialog.pack();
	}
}
