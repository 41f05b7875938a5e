/*
 * Shows a read-only summary of one scanner template inside the sidecar, with a heading and a body
 * that are both built once in the constructor. Each onOpen clears the panel and rebuilds it: a
 * compact titled panel holding wrapped text made from the template's description, its matching
 * location names and its route text, then a control labelled with the open-button text whose
 * listener gets this view. The same open also starts a listener for a proxy of the template. When
 * the description is empty the text area is empty too, so neither list appears.
 */
package scanner.sidecar.vehicle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import jclient.ClientContext;

import veldaren.sidecar.SidecarStyle;

import jutils.ColorPalette;
import jutils.StringUtils;

import scanner.Location;
import scanner.LocationList;
import scanner.sidecar.SidecarInfo;

import trader.common.tag.Tags;
import trader.extendedentry.attached.FontRegistry;

// Read-only view of a scanner template with a heading panel.
public class SidecarScannerDescription extends ScannerBasePanel {
	private final SidecarScannerTemplate template;
	private final JComponent headerComponent;
	private final JComponent bodyPanel;
	
	public SidecarScannerDescription(ScannerContext2 context, SidecarScannerTemplate template) {
		// The template's name becomes the title passed to the base class, so the template must be
		// non-null before anything else runs.
		super(template.getName(), context);
		setLayout(new BorderLayout());
		this.template = template;
		headerComponent = createHeader(context, Tags.SIDECAR_HEADER.text());
		// The header is made opaque because Swing paints a component's background colour only when
		// it is opaque.
		headerComponent.setOpaque(true);
		headerComponent.setBackground(ColorPalette.HEADER_BACKGROUND);
		// The body is not added to this panel, so the removeAll in onOpen leaves it alone; callers
		// reach it through getMainComponent.
		bodyPanel = createBodyPanel();
	}
	
	@Override
	public Component getMainComponent() {
		return bodyPanel;
	}
	
	@Override
	public Component getHeaderComponent() {
		return headerComponent;
	}
	
	@Override
	public void onOpen() {
		// Clears earlier children so each open rebuilds the view instead of appending a second
		// copy.
		removeAll();
		
		final ScannerBasePanel panel = new ScannerBasePanel(template.getName(), getSidecar());
		panel.useCompactStyle();
		panel.setTitle(template.getName() + ":");
		// The text is rebuilt on every open, so it reflects the template as it is at that moment.
		JTextArea text = new JTextArea(buildDescriptionText());
		text.setEditable(false);
		text.setWrapStyleWord(true);
		text.setLineWrap(true);
		text.setOpaque(false);
		text.setFont(FontRegistry.getFont(fontType())
				.deriveFont(Font.BOLD));
		text.setForeground(Color.white);
		// A null highlighter stops Swing from painting a text selection, so the read-only text
		// reads like a label.
		text.setHighlighter(null);
		panel.add(text);
		
		JPanel underlayPanel = new JPanel(new BorderLayout());
		underlayPanel.setBorder(BorderFactory.createEmptyBorder(10, 2, 5, 2));
		underlayPanel.setOpaque(false);
		String label = Tags.OPEN_BUTTON.text();
        FundamentalsObserver underlayText = SidecarStyle.apply(fontType(), new FundamentalsObserver(label,
				createSelectionListener()));
        underlayPanel.add(underlayText, BorderLayout.BEFORE_LINE_BEGINS);
		panel.add(underlayPanel);
		// A 15-pixel strut on the west side indents the content panel.
		add(Box.createHorizontalStrut(15), BorderLayout.WEST);
		add(panel, BorderLayout.CENTER);
		
		// A new listener is started on each open, built on a fresh proxy of the template with null
		// in the third slot, where SidecarScannerView passes its header model.
		new AccountChangeListener(getSidecar(), new TemplateProxy(template), null).start();
	}
	
	private String buildDescriptionText() {
		String description = template.getDescription();
		// The location and route lists are appended only when there is a description; otherwise
		// the text area gets an empty string.
		if (!StringUtils.isEmpty(description)) {
			StringBuilder sb = new StringBuilder();
			sb.append(template.getDescription());
			sb.append("\n");
			
			sb.append(buildInstrumentList());
			sb.append(buildRouteText());
			
			return sb.toString();
		}
		return "";
	}
	
	/** Returns a bullet list of the template's selected locations
	 * that are also found in the unflagged list. */
	private String buildInstrumentList() {
		LocationList instruments = ClientContext.getInstance().getScannerSupport().getSidecarSupport().locations(template.getLocations());
		LocationList flagged = instruments.getUnflagged();
		
		// The builder starts with the bullet prefix, and its starting length shows afterwards
		// whether any name was appended.
		StringBuilder builder = new StringBuilder("\n- ");
		int length = builder.length();
		
		// A location is listed only when its code is among the template's selected locations and
		// is also found in the unflagged list; names are joined with ", ".
		for (Location instrument: instruments) {
			boolean isSelected = (template.getSelectedLocations().contains(instrument.getCode()));
			if (isSelected) {
				if (flagged.findByName(instrument.getCode()) != null) {
					builder.append(instrument.getName()).append(", ");
				}
			}
		}
		
		if (builder.length() == length) {
			return "";
		} else {
			// Drops the trailing ", ": for names A and B the builder holds "\n- A, B, " and the
			// result is "\n- A, B".
			return builder.substring(0, builder.length() - 2);
		}
	}
	
	/** Builds the bullet list text from the template's sidecar info. */
	private String buildRouteText() {
		// Without a scan code no route text is built and no sidecar info is requested.
		if (template.getScanCode() == null) {
			return "";
		} else {
			SidecarInfo sidecarInfo =
					ClientContext.getInstance().getScannerSupport().getSidecarSupport().info(template, template.getCriteria());
			// The items are formatted with the same "\n- " prefix the location list uses.
			return new ClearingHandler(sidecarInfo.getItems(),
					manager().catalog().details(template)).format("\n- ");
		}
	}
	
	/** The name of the described template, under which the user's templates hold it. */
	static String getTemplate(SidecarScannerDescription description) {
		return description.template.getName();
	}

	/** The sidecar window that opens templates for editing. */
	public ScannerContext2 getController() {
		return getSidecar();
	}

	/** Creates the listener of the button below the description. */
	private ActionListener createSelectionListener() {
		return new SelectionListener(this);
	}
	
	/** Creates the component for the body of the window. */
	private JPanel createBodyPanel() {
		// The footer's listener receives this view.
		return createFooter(new DescriptionRefreshListener(this));
	}
}
