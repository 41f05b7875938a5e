/*
 * Fills BotTemplate instances through its add methods and checks hasContent, getLongestText, the
 * actions block and nextTemplate. nextTemplate is checked on both the source and the result, which
 * shows that the body items carry over while the actions stay behind on the source only.
 */
package feature.bot.ui.template;

import static org.junit.jupiter.api.Assertions.*;

import feature.bot.statemachine.Choice;
import feature.bot.statemachine.ChoiceValue;
import feature.bot.ui.IBotTemplateHelper.DataType;
import feature.bot.ui.IBotTemplateHelper.Position;
import feature.bot.ui.OptionList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A bot reply's template: what counts as content, its longest text and the next template without the actions. */
class BotTemplateTest {

    @Test
    void theNextTemplateKeepsTheContentButDropsTheActions() {
        BotTemplate template = new BotTemplate();
        assertFalse(template.hasContent());
        // The texts ab, xyz and abc are added in that order. xyz and abc tie at three characters,
        // and xyz was added first.
        template.addBodyText("ab");
        template.addBodyText("xyz");
        template.addBodyText("abc");
        OptionList actions = new OptionList(List.of(new Choice("Buy", new ChoiceValue("Buy"))), "Do");
        template.addActions(actions);
        assertTrue(template.hasContent());
        assertEquals("xyz", template.getLongestText(), "a tie keeps the earlier text");
        assertSame(actions, template.getActionsBlock());

        // The result is cast back to BotTemplate, so nextTemplate is expected to return that
        // class.
        BotTemplate next = (BotTemplate) template.nextTemplate();
        assertEquals(3, next.getBodyItems().size());
        assertNull(next.getActionsBlock(), "the next template offers no actions");
        assertSame(actions, template.getActionsBlock(), "this template keeps its own");
        // toList on the source gives a single entry even though the template holds three body
        // texts and an actions block.
        assertEquals(1, template.toList().size());
    }

    @Test
    void onlyFilledHeaderBodyFooterOrWarningItemsCount() {
        BotTemplate template = new BotTemplate();
        // Summary and detail items do not count as content.
        template.addItem(Position.SUMMARY, DataType.TEXT, "summary");
        template.addItem(Position.DETAIL, DataType.TEXT, "detail");
        // An empty body text and an empty warning list add nothing that counts, and the warning is
        // not stored at all.
        template.addBodyText("");
        template.addWarning(List.of());
        assertFalse(template.hasContent());
        assertTrue(template.getWarningItems().isEmpty(), "an empty warning is not kept");
        assertNull(template.getLongestText());
        // A footer debug line alone is enough for the template to count as having content.
        template.addFooterDebug("took 5 ms");
        assertTrue(template.hasContent());
    }
}
