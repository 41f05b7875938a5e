package calvarel;

import com.ib.jolt.util.Destroyable;
import com.ib.risknav.pfanalytics.PortfolioAnalyticsRequest;
import com.ib.risknav.pfanalytics.PortfolioAnalyticsResponse;

import java.util.Properties;
import java.util.function.Consumer;

import bravania.OdRiskEnvironment;
import calvarel.ia.FormatToolsIf;
import calvarel.ia.GuiToolsIf;
import calvarel.ia.LanguageIf;

/**
 * What the host application gives the analytics module: its GUI and format services, the
 * location of the on-demand risk service, and the portfolio analytics requests.
 */
public interface IaAdapterIf extends OdRiskEnvironment, Destroyable
{
	/** How value at risk scenarios are generated. */
	enum VarScenarioType
	{
		/** From the historical moves of the prices. */
		Historical,
		/** From simulated moves. */
		MonteCarlo
	}

	GuiToolsIf getGuiTools();

	/** Texts of the host application; by default its language tables. */
	default LanguageIf getLanguage()
	{
		return ji18n.Language::get;
	}

	/** Where the price scan server is, as properties with the URL; null when not known. */
	Properties getPscanSrvURL();

	FormatToolsIf getFormatTools();

	/** What the host knows about the user's accounts. */
	JConQueryToolAdapter getJConQueryToolAdapter();

	/** Sends the request; the consumer gets the response or its rejection. */
	void getPortfolioAnalytics(PortfolioAnalyticsRequest request, Consumer<PortfolioAnalyticsResponse> responseConsumer);
}
