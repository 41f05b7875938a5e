package feature.bot.ui;

import feature.bot.statemachine.commands.CommandWarning;
import feature.bot.ui.template.ContractTemplate;
import feature.font.FontType;
import feature.rss.NewsItem;

import java.util.List;
import java.util.Set;

import jclient.Order;

import jfix.FixCharUtil;

import org.json.JSONObject;

/**
 * Collects the parts of one bot reply (sections, tables, actions, headers) as a template is
 * walked, and builds the reply's JSON from them. A writer keeps what it was given until reset.
 */
public interface BotContentWriter {

    /** The font the reply is drawn with. */
    FontType getFontType();

    /** The reply for a view showing contracts; null when the view has none. */
    JSONObject buildJson(BotViewInput input);

    /** The reply with the view content's title, texts, sections and extra values. */
    JSONObject buildCaptionedJson(BotViewInput input);

    /** The reply with everything added so far: sections, texts, header, footer and extra values. */
    JSONObject buildContentJson(BotViewInput input);

    /** Forgets everything added, so the next reply starts empty. */
    void reset();

    void addTable(TableModel table, TablePortfolioContext pfObserver);

    void setTables(List<TableModel> tables, TablePortfolioContext pfObserver);

    /** Adds the data as text at the position. */
    void addSection(IBotTemplateHelper.Position position, IBotTemplateHelper.DataType datatype, Object data);

    /** Adds the quote header of the template's contract. */
    void addContractTemplate(ContractTemplate jsonEntry);

    void addWarning(List<CommandWarning> warnings);

    void addNews(List<NewsItem> news);

    void addActions(OptionList optionList);

    void addImage(String base64URL, String type, int width_px, int height_px);

    void addArticle(String url, String headline, String article);

    void addSearch(String url, String user_agent, String referer, int timeout_ms);

    void addTicker(String contract, String lastPrice);

    void addOrderHeader(Order order, FixCharUtil partsType);

    /** Adds the follow-ups suggested under the reply. */
    void addClues(List<FollowUpSuggestion> data);

    /** The rendering options of the template, e.g. "forbid_line_break". */
    void setOptions(Set<String> options);
}
