/*
 * Configures a read-only quote-details content for a portfolio performance details model. The
 * layout, title, font, linked portfolio and indicator are chosen from the model's details type and
 * sidecar type. Configuration happens either in the two-argument constructor or, for a content
 * built empty, on the first tab change that finds a details model for the tab container. getLayout
 * then prefers any layout cached during configuration.
 */
package feature.performance.detailswindow;

import feature.font.FontType;
import feature.performance.PerformanceDetailsType;
import feature.performance.PerformanceDetailsModel;
import feature.performance.portfolio.PerformancePageFactory;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

import veldaren.sidecar.SidecarType;

import trader.common.tag.Tags;
import trader.quotedetails.QuoteDetailsConfig;
import trader.quotedetails.QuoteDetailsContent;
import trader.tab.ActivatableContainer;

public class PortfolioDetailsContent extends QuoteDetailsContent {

	private transient Layout cachedLayout = null;

	@Override
	public String getContextName() {
		return "PORTFOLIO_DETAILS";
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	public PortfolioDetailsContent() {
		super();
	}

	public PortfolioDetailsContent(PerformanceDetailsModel detailsModel_, FontType fontFactory_) {
		super(true);
		configure(detailsModel_, fontFactory_);
	}
	
	@Override
	public void onTabChanged(int pos_, ActivatableContainer tabsManager_) {
		// Configuration runs only while no layout is set, so later tab changes just re-register.
		if (getLayout() == null) {
			//获取容器对应的详情模型
			PerformanceDetailsModel detailsModel_ = (PerformanceDetailsModel) getMainContext().getPerformanceManager()
					.getDetailsModels().asMap()
					.get(tabsManager_.containerMarker());
			// If no model matches this container, the content stays unconfigured but is still
			// registered below.
			if (detailsModel_ != null) {
				configure(detailsModel_, PerformancePageFactory.defaultFont());
			}
		}

		// Registration happens on every tab change, configured or not.
		getMainContext().getPerformanceManager().getContentManager().register(tabsManager_, this);
	}

	/**
	 * 布局配置
	 */
	private void configure(PerformanceDetailsModel detailsModel_, FontType fontType_) {

		// set the layout
		if (detailsModel_.getDetailsType() == PerformanceDetailsType.REGULAR) {
			setLayout(LayoutKeys.PORTFOLIO_DETAILS_REGULAR);
		} else {
			setLayout(LayoutKeys.PORTFOLIO_DETAILS);
			setTitle(Tags.PORTFOLIO_DETAILS_TITLE.getText());

			// A fresh default layout with reset columns is cached only for non-regular details
			// without a sidecar; getLayout returns it instead of the config's layout.
			if (detailsModel_.getSidecarType() == null) {
				cachedLayout = LayoutKeys.PORTFOLIO_DETAILS.getDefinition()
						.createLayout();
				cachedLayout.getColumnModel()
						.reset();
			}
		}

		setReadOnlyLayout(true);
		setEditable(false);	//只读
		setFontType(fontType_);

		setLinkedFlag(true);
		setPortfolio(detailsModel_.getPortfolio());
		// The indicator shows when there is no sidecar or when the sidecar is the performance
		// profile.
		setShowIndicator(detailsModel_.getSidecarType() == null
				|| detailsModel_.getSidecarType() == SidecarType.PORTFOLIO_PERFORMANCE_PROFILE);
	}

	/**
	 * 布局
	 */
	@Override
	public Layout getLayout(QuoteDetailsConfig contentConfig_) {

		if (cachedLayout != null) {
			return cachedLayout;
		}

		return super.getLayout(contentConfig_);
	}

}
