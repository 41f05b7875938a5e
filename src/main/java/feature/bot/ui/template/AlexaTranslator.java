/*
 * Turns a bot template into an Alexa JSON reply wrapped in an already completed future. A speech
 * text template maps straight to a VoiceAnswer. A layout element is read out as a numbered list of
 * contracts, with an intro taken from the dialog anchor's destination tree. Any other template is
 * logged and answered with the unsupported-device reply. Whether Alexa keeps listening comes from
 * shouldEndSession, passed inverted into VoiceAnswer.
 */
package feature.bot.ui.template;

import feature.bot.statemachine.commands.AnchorComponent;
import feature.bot.statemachine.commands.DestinationTree;
import feature.json.JsonMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AlexaTranslator implements TemplateTranslator {

    /**
     * Topic number, symbol, then the date with dashes removed; topic 2 with symbol ABC and an
     * empty date gives "2; ABC .".
     */
    private static final String RESPONSE_FORMAT = "%s; %s %s.";
    private static final Logger LOG = LogManager.getLogger(AlexaTranslator.class);

    @Override
    public CompletableFuture<org.json.h> translate(AbstractBotTemplate template) {
        if (template instanceof SpeechTextTemplate) {
            return translateText((SpeechTextTemplate) template);
        }
        if (template instanceof LayoutElement) {
            return translateChoices((LayoutElement) template);
        }

        LOG.warn("can not support alexa translation of " + template.getClass());
        return translateText(AlexaResponseTemplate.unsupportedDeviceResponse());
    }

    /**
     * No asynchronous work happens; the future is already complete when returned.
     */
    private CompletableFuture<org.json.h> translateText(SpeechTextTemplate template) {
        CompletableFuture<org.json.h> future = new CompletableFuture<>();
        future.complete(toResponse(template));
        return future;
    }

    private CompletableFuture<org.json.h> translateChoices(LayoutElement layoutElement) {
        AnchorComponent anchor = layoutElement.getDialog().getAnchor();
        DestinationTree tree = anchor.getDestinationTree();
        String intro = "";
        // Without a destination tree the intro stays empty and the list starts at once; an
        // ambiguous tree states the anchor's contract count, any other echoes the query back.
        if (tree != null) {
            intro = tree.isAmbiguous() ?
                    String.format(
                            "There are %s contracts that match your request. Please select one to continue.",
                            anchor.getContracts().size()
                    ) :
                    String.format("You asked \"%s\". Did you mean? ", tree.getQuery());
        }
        org.json.f container = new org.json.f();
        StringBuilder responseBuilder = new StringBuilder()
                .append(intro)
                .append(layoutElement.getItems().stream().map(this::formatContractLine).collect(Collectors.joining(";")))
                .append(" You can say topic number to select it.");
        // With zero or one item the unsupported-device reply is sent and the assembled list text
        // is not used.
        if (layoutElement.getItems().isEmpty() || layoutElement.getItems().size() == 1) {
            container.a(toResponse(AlexaResponseTemplate.unsupportedDeviceResponse()));
        } else {
            container.a(toResponse(new SpeechTextTemplate(responseBuilder.toString())));
        }
        // The single reply is wrapped and returned under the key "tile".
        Map<String, Object> contract = new HashMap<>();
        contract.put("tile", container);
        return CompletableFuture.completedFuture(new org.json.h(contract));
    }

    private org.json.h toResponse(SpeechTextTemplate template) {
        // The second argument is the inverse of shouldEndSession, so a question-style ending
        // yields false here.
        return JsonMapper.toJson(new VoiceAnswer(
                template.getSpokenText(),
                !shouldEndSession(template),
                template.getPresentation()
        ));
    }

    private boolean shouldEndSession(SpeechTextTemplate template) {
        // True when the template is expanded, or its spoken text is non-empty and ends with one of
        // the prompts in endsSession; a null template gives false.
        boolean shouldEnd = template != null && (template.isExpanded() || StringUtils.isNotEmpty(template.getSpokenText()) && endsSession(template.getSpokenText()));
        // Logs the spoken text, or "empty", each time the result is false for a non-null template.
        if (!shouldEnd && template != null)
            LOG.info("A message that ends session was posted to Alexa: {}", StringUtils.isNotEmpty(template.getSpokenText()) ? template.getSpokenText() : "empty");
        return shouldEnd;
    }

    private static boolean endsSession(String string) {
        // Trailing whitespace is removed first, so "Which one? " still counts as ending with a
        // question mark.
        string = string.trim();
        return string.endsWith("?") ||
                string.endsWith("Say Help for a list of commands.") ||
                string.endsWith("Say Exit Quit or Cancel to exit the skill.") ||
                string.endsWith("open the Alexa app, locate list of skills and select an a.c.m.e. skill in the list of your skills; click Link in the skill settings") ||
                string.endsWith("You can say topic number to select it.");
    }

    private String formatContractLine(AbstractBotTemplate template) {
        // A null date becomes an empty string, so the line then ends in a space before the period.
        String symbol = template.getDialog().getContract().getDate() == null
                ? StringUtils.EMPTY
                : template.getDialog().getContract().getDate().replace("-", "");
        return String.format(RESPONSE_FORMAT,
                template.getDialog().getTopicNumber(),
                template.getDialog().getContract().getSymbol(),
                symbol);
    }
}
