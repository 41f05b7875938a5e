/*
 * Margin page that puts an AccountMarginTable over a MarginTableModel into a page view and reacts
 * to command keys. The table sits in a styled border box with optional help text, an optional
 * details button and a button bar. The constructor builds the PageModel from the table's column
 * chooser, then runs buildLayout and installTable, and afterwards may set the shared flags that
 * later calls read. handleKey reloads, toggles details or syncs estimated fee rows with
 * ExposureFee. destroy unregisters the button bar that buildLayout registered.
 */
package jalrotor.margin;

import com.ib.jolt.util.log.LogWriter;

import feature.ui.ContentListener;
import feature.ui.DividerComponent;

import investment.portfolio.MarginCommands;

import jalrotor.AppContext;
import jalrotor.Settings2;
import jalrotor.base.AccountPage;
import jalrotor.base.AccountPageBase;
import jalrotor.base.PageModel;
import jalrotor.base.UiStyle;

import java.awt.Component;
import java.awt.Font;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.BorderFactory;

import jclient.ClientContext;

import ji18n.Language;

import belvalio.IContentProvider;

import jtable.expandable.ExpandableModel;

import jtoolbar.ToolbarItemComponent;

import jutils.StringUtils;

import trader.common.Icons;
import trader.common.StyledBorder;
import trader.common.buttons.ButtonBar;
import trader.common.tag.Tags;

public class MarginPanel extends AccountPageBase<AccountMarginTable> {
	private static final String TITLE = "Margin";
	private static ClientContext settings() { return ClientContext.instance(); }

	private ButtonBar buttons;
	private StyledBorder contentBox;
	private final Consumer<String> keyListener;
	/** The margin table the page shows: the target the base page keeps. */
	private final AccountMarginTable table = getTarget();


	public MarginPanel(IContentProvider target) {
		super(target, new AccountMarginTable(target, new MarginTableModel(settings() ) ) );

		AccountMarginTable.getFlags();
		keyListener = this::handleKey;

		// init table view
		tableView = new PageModel(this, "Margin", Language.get("Margin_Requirements"), null, table.getDelegate().columnChooser(),
				ContentListener.DEFAULT);
		
		buildLayout(table);
		installTable(table, tableView);

		// Flags are set only after buildLayout, so the layout is built with the flags as they
		// stood before this panel.
		boolean first = StringUtils.isActive();
		if (first) {
			AccountMarginTable.setFlags(new StringUtils[2]);
		}
	}

	public Consumer<String> getKeyListener() {
		return keyListener;
	}

	


	/** Builds the border box around the table view: the table, the help panel, the details button and the button bar. */
	public void buildLayout(Component target) {
		buttons = ButtonBar.create(table.getExpandableModel());
		DividerComponent.attach(tableView, buttons, true);
		StringUtils[] flags = AccountMarginTable.getFlags();
		
		List<Component> panelItems = new LinkedList<>();
		
		// While flags are null, show answers three questions in turn: vertical layout (which
		// leaves the table out of the box), help enabled, then exposure fees enabled.
		boolean show = settings().isVerticalLayout();
		
		if (flags == null) {
			if (!show) {
				panelItems.add(target); // the table
			}
			show = settings().isHelpEnabled();
		}
		
		if (flags == null) {
			if (show) {
				panelItems.add(loadComponent("SCREENS_ACCOUNT_MARGIN_HTM"));
			}
			show = MarginCommands.isExposureFeeEnabled();
		}
		
		// add the margin view details selector?
		ToolbarItemComponent detailsBtn;
		int visibleBtnIdx;

		if (show) {
			DetailsMenuAction action = new DetailsMenuAction(this, Tags.MARGIN_DETAILS );
			detailsBtn = new ToolbarItemComponent(action,
					Icons.DETAILS, MarginCommands.tooltip(Tags.MARGIN_DETAILS.key()) );
			panelItems.add(detailsBtn);
			// Holds the list size just after adding, one past the button's position. Example:
			// table, help and button give 3, with the button at index 2. VisibilityListener
			// reinserts the button at this index.
			visibleBtnIdx = panelItems.size();
			if (flags != null) {
				StringUtils.setActive(StringUtils.isActive());
				detailsBtn = null;
				visibleBtnIdx = -1;
			}
		}
		else {
			detailsBtn = null;
			visibleBtnIdx = -1;
		}
		
		panelItems.add(buttons);

		// Item order in the box: table unless vertical, help if enabled, details button if
		// exposure fees are on, then the button bar last.
		StyledBorder box = StyledBorder.create(panelItems.toArray(new Component[panelItems.size()] ), true, false);
		box.setOffset(UiStyle.OFFSET);
		box.refresh();
		
		// the box actually has the scrollpane (the tableview) inside it.

		tableView.setBorder(BorderFactory.createCompoundBorder(box,
		    BorderFactory.createEmptyBorder(3, 0, 0, 0)));
        tableView.setGap(6);

		// Registered here and unregistered in destroy.
		Settings2.instance().register(buttons, new AppContext(table) );
		
		if (flags == null) {
			if (detailsBtn != null) {
				// The visibility listener is attached only when a details button was created;
				// contentBox is kept for applyFont.
				table.getExpandableModel().changeNotifier().addListener(new VisibilityListener(this, detailsBtn, box, visibleBtnIdx) );
			}
			contentBox = box;
		}
	}

	

	//  ---------------------------- post-ctor interaction ---------------------------

	@Override
    public void destroy() {
		super.destroy();
		Settings2.instance().unregister(buttons);
	}

	@Override
	public void onStateRefresh() {
		StringUtils[] flags = AccountMarginTable.getFlags();
		boolean hidden = settings().getLayoutSettings().isTableHidden();
		// With flags null, the table view is visible unless the layout settings hide the table.
		tableView.setVisible(flags == null ? !hidden : hidden);
	}


	@Override
	public void applyFont(Font font) {
		StringUtils[] flags = AccountMarginTable.getFlags();
		super.applyFont(font);
		if (flags != null || contentBox != null)
			contentBox.applyFont(font);
	}

	private void handleKey(String key) {
		final StringUtils[] flags = AccountMarginTable.getFlags();

		// The target's model must be an ExpandableModel whose source is a MarginTableModel, or the
		// casts throw ClassCastException.
		ExpandableModel model = (ExpandableModel)getTarget().getModel();
		MarginTableModel tm = (MarginTableModel)model.getSource();

		// With flags null, keys are tried in order. Refresh reloads and returns. Show or hide
		// details sets showDetails, true only for the show key. EstimatedNextExposureFee keys copy
		// ExposureFee's expansion. Any other key is logged as unhandled.
		boolean show = MarginCommands.REFRESH_KEY.equals(key);
		if (flags == null) {
			if (show) {
				tm.reload(model);
				if (flags == null) {
					return;
				}
			}
			show = MarginCommands.SHOW_DETAILS_KEY.equals(key);
		}
		
		if (flags == null) {
			if (!show) {
				show = MarginCommands.HIDE_DETAILS_KEY.equals(key);
			}
		}
		if (flags == null && show) {
			// update details being shown
			tm.setShowDetails(MarginCommands.SHOW_DETAILS_KEY.equals(key));
			return;
		}
		
		if (flags == null) {
			show = key.startsWith("EstimatedNextExposureFee");
		}
		
		if (show) {
			// estimated fee rows follow the expansion of the ExposureFee row
			model.setExpanded(key,
					  model.isExpanded("ExposureFee") );
			if (flags == null) {
				return;
			}
		}
		
		LogWriter.Warn(this, "unhandled key: '" + key + "'");
	}

	static Consumer<String> keyListenerOf(MarginPanel panel) {
		return panel.keyListener;
	}

	/**
	 * Gives VisibilityListener access to the panel's table.
	 */
	static AccountPage tableOf(MarginPanel panel) {
		return panel.table;
	}
	
}
