package feature.volatilitylab.base;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import jclient.ComponentFinder;

import ji18n.Language;

import veldaren.StatusPanel;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.trader.common.Disposable;

import feature.formatter.DateFormatListener;
import feature.volatilitylab.volatilitycharttool.ChartToolContainer;

/**
 * Base panel for Volatility Lab tools: a header above a content area that
 * shows the market data state.
 */
public abstract class VolatilityLabPanel<Model extends ChartPresenter, Content extends VolatilityLabContent> extends JPanel implements Disposable, DateFormatListener {
	
    /**
     * One shared 5-pixel empty border on every side, used by all instances.
     */
    private static final Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
	private final Model model;
	private JComponent header;
	private JPanel content;
	private StatusPanel statusPanel;
	
	/**
	 * @return {@link ChartPresenter} object which underlays this panel
	 */
	public Model getModel() {
		return model;
	}

	public JComponent getHeader() {
		return header;
	}

	public Runnable getRefreshTask() {
		// Each call asks the tab for a new save task.
		return model.getTab().createSaveTask();
	}

	public Content getContent() {
		// This cast is unchecked: a tab whose content is not a Content fails with
		// ClassCastException where the result is used.
		return (Content) model.getTab().getContent();
	}

	public abstract void update(Content content);

	/**
	 * @return the component shown above the content area
	 */
	protected abstract JComponent createHeader();

	/**
	 * @return the component shown in the content area when the data is ready
	 */
	protected abstract JComponent createBody();

	/**
	 * Constructs VolatilityLabPanel object using {@link ChartPresenter} model
	 */
	public VolatilityLabPanel(Model model) {
		this.model = model;
		// buildLayout runs from the constructor, so subclass createHeader runs before the
		// subclass's own fields are initialized.
		buildLayout();
		StringUtils.register(new FontRefresher(this));
	}

	/**
	 * Builds visual panel with two components (header and content).
	 */
	protected void buildLayout() {
		// The header must exist and be non-null before getHeader() is styled and added below.
		header = createHeader();
		content = new JPanel(new BorderLayout());
		
		getHeader().setBackground(Color.BLACK);
		
		setLayout(new BorderLayout());
		add(getHeader(), BorderLayout.NORTH);
		add(content, BorderLayout.CENTER);
		ComponentFinder.applyBackground(this, Color.BLACK);
		setBorder(emptyBorder);

	}

	/**
	 * Shows the market data state in the content area.
	 *
	 * @param state
	 */
	@SuppressWarnings("null")
	public void showMarketDataState(MarketDataCounter.ViewState state) {
		String[] customStrings = CustomDate.getCustomStrings();
		// With custom strings present, a null state is shown as NeedMoreParams and the old child
		// is removed, so only one state component is shown at a time.
		if (customStrings != null) {
			if (state == null) {
				state = MarketDataCounter.ViewState.NeedMoreParams;
			}
			content.removeAll();
		}

		VolatilityLabPanel volatilityLabPanel = this;
		if (customStrings == null) {
			switch (state) {
			case LoadingData:
			case MarketDataPermission:
			case MissingMarketData:
			case NeedMoreParams:
			case MissingOption:
			case DataLoaded:
				volatilityLabPanel = (ChartToolContainer) this;
				break;
			default:
				break;
			}
			ComponentFinder.applyBackground(volatilityLabPanel, Color.BLACK);
			return;
		}

		switch (state) {
		case LoadingData:
			// An empty label is a blank placeholder while data loads.
			content.add(new JLabel());
			break;
		case MarketDataPermission:
			content.add(ComponentUtils.createMessageLabel(Language.getString("No_market_data_permissions")));
			break;
		case MissingMarketData:
			content.add(ComponentUtils.createMessageLabel(Language.getString("Market_data_not_available")));
			break;
		case NeedMoreParams:
			content.add(ComponentUtils.createMessageLabel(Language.getString("Missing_Options")));
			break;
		case MissingOption: {

			// The status panel is created on the first error and reused for later ones.
			if (statusPanel == null) {
				statusPanel = new StatusPanel(Tags.STATUS.getText());
			}
			content.add(statusPanel);
			break;
		}
		case DataLoaded:
			content.add(createBody());
			break;
		default:
			break;
		}
		
		
		// Revalidate and repaint are needed after removeAll/add so the new child is laid out and
		// drawn.
		content.revalidate();
		content.repaint();

		createBody().setForeground(Color.WHITE);
		// A chart tool whose settings are locked keeps its current background.
		if (volatilityLabPanel instanceof ChartToolContainer) {
			if (((ChartToolContainer) volatilityLabPanel).getModel().getData().getSettings()
					.isLocked()) {
				return;
			}
		}
		ComponentFinder.applyBackground(volatilityLabPanel, Color.BLACK);
	}
	
	/**
	 * Called when the panel's active state changes; does nothing by default.
	 */
	public void setActive(boolean state) {

	}
	
	/**
	 * Applies the given font to this panel.
	 *
	 * @param bold
	 */
	public void applyFont(Font bold) {
	    ComponentUtils.applyFont(bold, this);

	}
	@Override
	public void destroy() {

	}
	
	@Override
	public void onDateFormatChanged() {
		// A date format change needs only relayout and repaint here.
		revalidate();
		repaint();
	}

}
