/*
 * Answers bot NLP, feedback and voice recognition requests, either from canned sample files on
 * disk or by queuing a JsonRequest on the client's request executor for the RequestDispatcher.
 * Each request first gets a capability bitmask from applyCapabilityFlags, built from the
 * accumulated flags, feature settings, permissions and the engine returned by the configured
 * supplier. Sample lookups walk SAMPLE_DIR or VR_SAMPLE_DIR through the file filter and return the
 * first entry whose request text matches. Most branches depend on Switches.isOn() and on
 * development mode, and voice requests with a source also write an XML expectation entry to a
 * dedicated logger.
 */
package feature.bot;

import feature.bot.nlp.BotRequest;
import feature.bot.nlp.FeedbackRequest;
import feature.bot.nlp.NlpRequestItem;
import feature.bot.nlp.VoiceRequest;
import feature.bot.ui.IBotViewEngineCapabilities$Channel;
import feature.bot.ui.BotMessageContext;
import feature.exchangegroup.ExchangeGroup;
import feature.secdeffarm.json.JsonRequest;
import feature.secdeffarm.json.RequestDispatcher;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import jclient.ClientContext;

import belvalio.HomeExchangeGroup;

import jutils.StringUtils;
import jutils.async.Callback;
import jutils.async.ResultCallback;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import twslaunch.jutils.CollectionUtils2;

/**
 * Routes NLP and voice recognition requests to either canned samples or the JSON dispatcher. Behaviour varies based
 * on engine capabilities and developer mock files.
 */
public class ResponseSink implements NlpRequestSender {
    /** Capability bits sent along with bot requests. */
    private static final int FLAG_1 = 1;
    /**
     * FLAG_4 and FLAG_8 are public so callers can pass them to addFlags; when FLAG_8 is among the
     * accumulated flags, applyCapabilityFlags leaves out FLAG_1048576.
     */
    public static final int FLAG_4 = 4;
    public static final int FLAG_8 = 8;
    private static final int FLAG_16 = 16;
    private static final int FLAG_32 = 32;
    private static final int FLAG_64 = 64;
    private static final int FLAG_128 = 128;
    private static final int FLAG_256 = 256;
    private static final int FLAG_512 = 512;
    private static final int FLAG_1024 = 1024;
    private static final int FLAG_2048 = 2048;
    private static final int FLAG_4096 = 4096;
    private static final int FLAG_8192 = 8192;
    private static final int FLAG_16384 = 16384;
    private static final int FLAG_32768 = 32768;
    private static final int FLAG_65536 = 65536;
    private static final int FLAG_131072 = 131072;
    /**
     * FLAG_524288 is set from isCapability524288Enabled alone, without an engine or permission
     * check.
     */
    private static final int FLAG_524288 = 524288;
    /**
     * FLAG_1048576 is added only when hasFlag finds no FLAG_8 in the bits built so far.
     */
    private static final int FLAG_1048576 = 1048576;
    /**
     * FLAG_2097152 and FLAG_4194304 are added to every request while Switches.isOn() is true.
     */
    private static final int FLAG_2097152 = 2097152;
    private static final int FLAG_4194304 = 4194304;
    /** Logger instance for diagnostics. */
    private static final Logger LOGGER = LogManager.getLogger(ResponseSink.class);

    /** Name of the logger that receives voice recognition expectation entries. */
    public static String EXPECTATIONS_LOGGER_NAME2 = "VoiceRecognitionExpectations";

    /** Expectation logger reference. */
    private static final Logger EXPECTATIONS_LOGGER = LogManager.getLogger(EXPECTATIONS_LOGGER_NAME2);

    /** Directory containing sample response files. */
    public static final String SAMPLE_DIR = "test/source/java/feature/bot/";
    /** Directory containing voice recognition sample files. */
    public static final String VR_SAMPLE_DIR = "test/source/java/feature/bot/vr";
    /** Filename for XML based samples. */
    public static final String SAMPLES_XML_FILE = "samples.xml";
    /** Filename for mock samples. */
    private static final String SAMPLES_MOCK_FILE = "samples.mock";
    /** Filter accepting both XML and mock sample files. */
    public static final FilenameFilter XML_SAMPLE_FILTER = new SampleFileFilter();
    /** Alternative sample file filter. */
    public static final FilenameFilter ALT_SAMPLE_FILTER = new AltSampleFileFilter();

    /** Capability flags added through {@link #addFlags(int)}. */
    private int flags;
    /** Engine supplier returning the active bot context. */
    private Supplier<BotMessageContext> engineSupplier;
    /** Action limit given to every NLP request; 0 for none. */
    private int limit;

    /**
     * Configures the engine supplier.
     *
     * @param engineSupplier supplier returning the bot view engine
     */
    public void setEngineSupplier(Supplier<BotMessageContext> engineSupplier) {
        // The supplier is not called here. getEngine invokes it each time an engine capability
        // check runs, so it must be set before applyCapabilityFlags reaches such a check, and each
        // call may yield a different context.
        this.engineSupplier = engineSupplier;
    }

    /** Sets the supplier of the bot contexts requests are checked against; same as setEngineSupplier. */
    public void setContextFactory(Supplier<BotMessageContext> contextFactory) {
        setEngineSupplier(contextFactory);
    }

    /**
     * Convenience accessor for the client context.
     *
     * @return client context
     */
    private static ClientContext getSettings() {
        // Looked up on each call rather than cached, so every use sees the current
        // ClientContext.instance().
        return ClientContext.instance();
    }

    /**
     * Returns the configured capability flags.
     *
     * @return bitmask describing supported features
     */
    protected int getFlags() {
        return flags;
    }

    /**
     * Obtains the current bot view engine.
     *
     * @return bot view engine
     */
    private BotMessageContext getEngine() {
        return engineSupplier.get();
    }

    @Override
    public void setLimit(int limit) {
        // Stored as given; handleNlpRequest applies it only when it is greater than zero, so 0 or
        // a negative value means no action limit.
        this.limit = limit;
    }

    @Override
    public void addFlags(int moreFlags) {
        // Bits only accumulate and nothing in this class clears them. Example: addFlags(4) then
        // addFlags(8) leaves flags at 12, and both bits are ORed into every capability mask built
        // while Switches.isOn().
        this.flags |= moreFlags;
    }

    @Override
    public void handleNlpRequest(NlpRequestItem request, Callback<JSONObject> callback) {
        // Capabilities are set before the sample lookup and before the JsonRequest is built, so
        // both see the final mask.
        applyCapabilityFlags(request);
        if (limit > 0) {
            request.setActionLimit(limit);
        }
        // includeHomeExchange holds Switches.isOff(); when it is true the method returns after the
        // customer lookup and the callback is not invoked.
        boolean includeHomeExchange = Switches.isOff();
        ExchangeGroup homeExchange = null;

        // The home exchange is read only when exchange groups are available; otherwise, or when no
        // home group is returned, the home_exchange parameter is left unset.
        if (ClientContext.isExchangeGroupAvailable()) {
            homeExchange = getSettings().getExchangeGroups().getHomeExchangeGroup();
        }

        if (homeExchange != null) {
            request.setParameter("home_exchange", homeExchange.getId());
        }
        // A canned response can only come back in development mode; findCustomerResponse tries the
        // CUSTOMER_DATA and NEXT_ACTIONS shortcuts before the sample directory scan.
        JSONObject response = findCustomerResponse(request);

        if (includeHomeExchange) {
            return;
        }

        // A canned answer reaches the callback on the caller's thread, while the dispatched path
        // hands the callback to a JsonRequest that runs on the request executor.
        if (response != null) {
            callback.onSuccess(response);
            return;
        }

        try {
            dispatchRequest(new JsonRequest(request, callback));
        } catch (JSONException e) {
            // Only a JSONException raised while building the JsonRequest reaches the callback
            // here; anything that happens during dispatch occurs on the executor thread.
            callback.onFailure(e);
        }
    }

    /**
     * Queues a request for dispatch on the client's request executor.
     *
     * @param dispatchRequest request to send
     */
    public void dispatchRequest(JsonRequest dispatchRequest) {
        // Returns at once; sendToDispatcher runs later on the thread the request executor
        // provides, so exceptions thrown there do not reach this caller.
        getSettings().getRequestExecutor().execute(() -> sendToDispatcher(dispatchRequest));
    }

    @Override
    public void sendFeedback(FeedbackRequest request) {
        // Feedback carries the same capability mask as NLP and voice requests.
        applyCapabilityFlags(request);
        LOGGER.debug("Sending feedback {}", request);

        try {
            // No callback is attached, so the outcome of the feedback dispatch is not reported
            // back.
            dispatchRequest(new JsonRequest(request));
        } catch (JSONException e) {
            // A build failure is only logged; the caller gets no signal.
            LOGGER.error("Failed to send feedback " + request, e);
        }
    }

    @Override
    public void handleVoiceRequest(VoiceRequest request, ResultCallback<JSONObject> callback) {
        // Switches.isOn() gates the empty-input shortcut, the sample answer, the expectation
        // logging and every step after the sample lookup.
        boolean includeHomeExchange = Switches.isOn();
        applyCapabilityFlags(request);
        VoiceRequest mockRequest = request;

        // Example: with the switch on, no terms, a blank category and null or empty aliases, the
        // callback gets {"cleansed": []} and nothing is dispatched.
        if (includeHomeExchange && mockRequest.getTerms().isEmpty() && StringUtils.isBlank(mockRequest.getCategory())
                && CollectionUtils2.isEmpty(mockRequest.getAliases())) {
            LOGGER.warn("No input to send to voice recognition");
            JSONObject empty = new JSONObject();

            try {
                empty.put("cleansed", new ArrayList<String>());
            } catch (JSONException e) {
                // If put throws, the warning is logged and the callback still receives the empty
                // object.
                LOGGER.warn("Unable to create empty VR response", e);
            }
            callback.onSuccess(empty);
            return;
        }
        // The sample lookup runs before the switch check below, and it reads VR_SAMPLE_DIR only in
        // development mode when the request has a mock term.
        JSONObject voiceResponse = findVoiceSampleResponse(mockRequest);

        // With the switch off, nothing further happens and the callback is not invoked.
        if (!includeHomeExchange) {
            return;
        }

        if (voiceResponse != null) {
            callback.onSuccess(voiceResponse);
            return;
        }

        // Expectation logging needs a non-null source; the source becomes the single cleansed
        // value in the logged response body.
        if (includeHomeExchange && mockRequest.getSource() != null) {
            StringBuilder resultParser = new StringBuilder();
            resultParser.append("\t<request>\n");
            // hasInput is true when the term list is empty, so the input element is written only
            // when terms exist.
            boolean hasInput = request.getTerms().isEmpty();

            if (includeHomeExchange && !hasInput) {
                resultParser.append("\t\t<input><![CDATA[");
                resultParser.append(StringUtils.sanitize(request.termsText(), true));
                resultParser.append("]]></input>\n");
            }
            // Same inverted test for aliases: input_system is written only when aliases exist.
            hasInput = request.getAliases().isEmpty();

            if (includeHomeExchange && !hasInput) {
                resultParser.append("\t\t<input_system><![CDATA[");
                resultParser.append(StringUtils.sanitize(request.aliasesText(), true));
                resultParser.append("]]></input_system>\n");
            }
            hasInput = StringUtils.isNotBlank(request.getCategory());

            // A non-blank category also writes the limit, and a null limit is written as the text
            // null.
            if (hasInput) {
                // appendElement writes scope and label as raw element text, while the category is
                // wrapped in CDATA; stamp is the current epoch milliseconds, so two entries for
                // the same request differ there.
                appendElement(resultParser, "user_name", request.getScope());
                appendCdataElement(resultParser, "voice_input", request.getCategory());
                appendElement(resultParser, "file_signature", request.getLabel());
                appendElement(resultParser, "chunk", String.valueOf(request.getLimit()));
                appendElement(resultParser, "stamp", Long.toString(System.currentTimeMillis()));
            }
            // The response block holds a JSON object shaped like a dispatcher reply, with the
            // source placed between quotes as it is.
            resultParser.append("\t\t<response><![CDATA[\n");
            resultParser.append("\t\t\t{\"query_result\": {\n");
            resultParser.append("\t\t\t\t\"cleansed\": [\"" + request.getSource() + "\"]\n");
            resultParser.append("\t\t\t}}\n");
            resultParser.append("\t\t]]>\n");
            resultParser.append("\t\t</response>\n");
            resultParser.append("\t</request>");
            // Written at debug level, so the entry appears only when this logger has debug
            // enabled; the logger was resolved from EXPECTATIONS_LOGGER_NAME2 at class load, so
            // changing that field later does not redirect it.
            EXPECTATIONS_LOGGER.debug(resultParser.toString());
        }
        // hasInput is reused with the same inverted sense: true means the term list is empty.
        boolean hasInput = request.getTerms().isEmpty();

        // Terms without a chunk (or chunk 0) go to the dispatcher
        if (!hasInput && (request.getLimit() == null || request.getLimit() == 0)) {
            try {
                dispatchRequest(new JsonRequest(request, callback));
            } catch (JSONException e) {
                callback.onFailure(e);
            }
            return;
        }
        hasInput = StringUtils.isNotBlank(request.getCategory());

        // Reached when there are no terms or the limit is non-zero. Example: terms [buy] with
        // limit 5, a blank category and no aliases returns here without calling the callback; the
        // same request with a category gets the fixed VR reply below.
        if (!hasInput && CollectionUtils2.isEmpty(request.getAliases())) {
            return;
        }

        try {
            // The fixed reply reports VR as both cleansed and user_input whatever the request
            // contains; a parse failure goes to onFailure.
            callback.onSuccess(new JSONObject("{\"query_result\":{\"cleansed\":[\"VR\"],\"user_input\":[\"VR\"]}}"));
        } catch (JSONException e) {
            callback.onFailure(e);
        }
    }

    /**
     * Applies capability flags to the given request.
     *
     * @param request request to update
     */
    private void applyCapabilityFlags(BotRequest request) {
        // Every mask starts from FLAG_32. With Switches.isOn() bits are added step by step, each
        // step reusing supportsOrders as the condition for the next one; with the switch off the
        // result collapses to 0 or 1.
        int baseFlags = 32;
        boolean isVr = Switches.isOn();
        boolean supportsOrders = StringUtils.isDevelopmentMode();

        // In development mode bit 1 is added; the accumulated flags plus FLAG_16 and FLAG_64 are
        // added on every switched-on call.
        if (isVr) {
            if (supportsOrders) {
                baseFlags |= 1;
            }
            baseFlags |= getFlags() | FLAG_16 | FLAG_64;
            // From here supportsOrders no longer means development mode; it carries the next
            // setting to test.
            supportsOrders = getSettings().getFeatureSettings().isCapability128Enabled();
        }

        if (isVr) {
            if (supportsOrders) {
                // When checksEngineCapabilities is true, FLAG_128 also needs the engine to support
                // it; otherwise the feature setting alone is enough.
                boolean useIso = StringUtils.checksEngineCapabilities();

                if (isVr) {
                    if (useIso) {
                        supportsOrders = getEngine().supportsCapability128();

                        if (isVr) {
                            if (supportsOrders) {
                                baseFlags |= FLAG_128;
                            }
                            supportsOrders = getSettings().getFeatureSettings().isCapability256Enabled();
                        }
                    } else {
                        baseFlags |= FLAG_128;
                        supportsOrders = getSettings().getFeatureSettings().isCapability256Enabled();
                    }
                } else {
                    baseFlags = useIso ? 1 : 0;
                    supportsOrders = getSettings().getFeatureSettings().isCapability256Enabled();
                }
            } else {
                supportsOrders = getSettings().getFeatureSettings().isCapability256Enabled();
            }
        }

        if (isVr) {
            if (supportsOrders) {
                // One setting enables both FLAG_256 and FLAG_2048.
                baseFlags |= FLAG_256 | FLAG_2048;
            }
            supportsOrders = getSettings().getFeatureSettings().isCapability512Enabled();
        }

        if (isVr) {
            if (supportsOrders) {
                // FLAG_512 follows the same pattern as FLAG_128: the setting is required, and
                // engine support is also required when engine checks are on.
                boolean useIso2 = StringUtils.checksEngineCapabilities();

                if (isVr) {
                    if (useIso2) {
                        supportsOrders = getEngine().supportsCapability512();

                        if (isVr) {
                            if (supportsOrders) {
                                baseFlags |= FLAG_512;
                            }
                            supportsOrders = getSettings().getFeatureSettings().isCapability1024Enabled();
                        }
                    } else {
                        baseFlags |= FLAG_512;
                        supportsOrders = getSettings().getFeatureSettings().isCapability1024Enabled();
                    }
                } else {
                    baseFlags = useIso2 ? 1 : 0;
                    supportsOrders = getSettings().getFeatureSettings().isCapability1024Enabled();
                }
            } else {
                supportsOrders = getSettings().getFeatureSettings().isCapability1024Enabled();
            }
        }

        if (isVr) {
            if (supportsOrders) {
                // FLAG_1024 needs both the feature setting and the client permission.
                supportsOrders = getSettings().getPermissions().allowsCapability1024();

                if (isVr) {
                    if (supportsOrders) {
                        baseFlags |= FLAG_1024;
                    }
                    // The next test reuses checksEngineCapabilities, so FLAG_4096 is added only
                    // when engine checks are on and the engine supports it.
                    supportsOrders = StringUtils.checksEngineCapabilities();
                }
            } else {
                supportsOrders = StringUtils.checksEngineCapabilities();
            }
        }

        if (isVr) {
            if (supportsOrders) {
                supportsOrders = getEngine().supportsCapability4096();

                if (isVr) {
                    if (supportsOrders) {
                        baseFlags |= FLAG_4096;
                    }
                    // The 8192 setting is a disabled switch, so its bit is added when the setting
                    // reports false.
                    supportsOrders = getSettings().isCapability8192Disabled();
                }
            } else {
                supportsOrders = getSettings().isCapability8192Disabled();
            }
        }

        if (isVr) {
            if (!supportsOrders) {
                baseFlags |= FLAG_8192;
            }
            supportsOrders = getSettings().getFeatureSettings().isCapability16384Enabled();
        }

        if (isVr) {
            if (supportsOrders) {
                baseFlags |= FLAG_16384;
            }
            supportsOrders = getSettings().isCapability32768Enabled();
        }

        if (isVr) {
            if (supportsOrders) {
                baseFlags |= FLAG_32768;
            }
        } else {
            // With the switch off, every step above is skipped and the mask is replaced here by 1
            // in development mode or 0 otherwise.
            baseFlags = supportsOrders ? 1 : 0;
        }

        // Requests from any channel other than IBOT_PLATFORM carry FLAG_65536; FLAG_131072 is
        // added on every call.
        if (IBotViewEngineCapabilities$Channel.IBOT_PLATFORM != request.getChannel()) {
            baseFlags |= FLAG_65536;
        }
        baseFlags |= FLAG_131072;
        boolean supportsFiltering = getSettings().getFeatureSettings().isCapability524288Enabled();

        if (isVr) {
            if (supportsFiltering) {
                baseFlags |= FLAG_524288;
            }
            // hasFlag looks for FLAG_8, which in this method can only come from the accumulated
            // flags.
            supportsFiltering = hasFlag(baseFlags, FLAG_8);
        }

        if (isVr) {
            if (!supportsFiltering) {
                baseFlags |= FLAG_1048576;
            }
            baseFlags |= FLAG_2097152;
            baseFlags |= FLAG_4194304;
        } else {
            // With the switch off, the final mask is 1 when isCapability524288Enabled is true and
            // 0 otherwise, replacing whatever was computed before.
            baseFlags = supportsFiltering ? 1 : 0;
        }

        // Example: switch on, not development mode, no added flags, every setting, permission and
        // engine check passing, 8192 not disabled and a non-platform channel give bits 16 through
        // 131072 plus 524288, 1048576, 2097152 and 4194304, which is 8126448.
        request.setCapabilities(baseFlags);
    }

    /**
     * Checks if the specified flag is present.
     *
     * @param flags capability bitmask
     * @param flag flag to test
     * @return {@code true} if the flag is set
     */
    private static boolean hasFlag(int flags, int flag) {

        // With isOff() false the masked value is reduced to 1 or 0 before the bit-1 test, so the
        // result says whether flag is set: flags 40 and flag 8 give 1 and true. With isOff() true
        // the masked value is tested against bit 1 directly, so the same input gives 8 and false.
        if (!Switches.isOff()) {
            flags = (flags & flag) != 0 ? 1 : 0;
        } else {
            flags &= flag;
        }
        return (flags & FLAG_1) != 0;
    }

    /**
     * Appends a CDATA element to a string builder.
     *
     * @param sb builder
     * @param tag tag name
     * @param value value
     */
    private static void appendCdataElement(StringBuilder sb, String tag, String value) {
        sb.append("\t\t<");
        sb.append(tag);
        sb.append("><![CDATA[");
        // The value is inserted as it is; a null value appears as the text null.
        sb.append(value);
        sb.append("]]></");
        sb.append(tag);
        sb.append(">\n");
    }

    /**
     * Appends a simple element to a string builder.
     *
     * @param sb builder
     * @param tag tag name
     * @param value value
     */
    private static void appendElement(StringBuilder sb, String tag, String value) {
        sb.append("\t\t<");
        sb.append(tag);
        sb.append(">");
        // There is no CDATA wrapper, so the value becomes raw element text, and null appears as
        // the text null.
        sb.append(value);
        sb.append("</");
        sb.append(tag);
        sb.append(">\n");
    }

    /**
     * Finds a canned response for customer data or next actions, falling back to the sample files.
     *
     * @param request request describing the query
     * @return matching response or {@code null}
     */
    private static JSONObject findCustomerResponse(NlpRequestItem request) {
        // The shortcut samples come from this one file in SAMPLE_DIR, loaded again on each call.
        String mockFileName = "nlp_output_samples.mock";
        boolean isVr = Switches.isOn();
        boolean supportsOrders = StringUtils.isDevelopmentMode();

        // With the switch on, nothing is returned outside development mode.
        if (isVr) {
            if (!supportsOrders) {
                return null;
            }
            supportsOrders = "CUSTOMER_DATA".equals(request.getIntent());
        }

        if (isVr) {
            if (supportsOrders) {
                File samplesFile = new File(SAMPLE_DIR, mockFileName);
                Map<NlpRequestItem, SampleResponse> exchangePayloads = SampleFile.load(samplesFile).getEntries();
                // Example: type positions and filterName open give customer_data:positions:open; a
                // null parameter appears as the text null.
                String intentKey = "customer_data:" + request.getParameter("type") + ":"
                        + request.getParameter("filterName");
                // The first key in the map's iteration order whose text equals the composed key
                // exactly is used.
                Optional<NlpRequestItem> customerMatch = exchangePayloads.keySet().stream()
                    .filter(payload -> matchesUtterance(intentKey, payload)).findFirst();
                boolean resolvedCustomer = customerMatch.isPresent();

                if (resolvedCustomer) {
                    SampleResponse resolvedMatch = exchangePayloads.get(customerMatch.get());
                    return resolvedMatch.getJsonResult();
                }
                // A CUSTOMER_DATA request without a shortcut match falls back to the directory
                // scan only if sample lookup is enabled on it.
                supportsOrders = request.isSampleLookupEnabled();
            } else {
                // Any other intent is checked for NEXT_ACTIONS, which matches a sample whose text
                // is exactly NEXT_ACTIONS, before the same fallback.
                supportsOrders = "NEXT_ACTIONS".equals(request.getIntent());

                if (supportsOrders) {
                    File samplesFile = new File(SAMPLE_DIR, mockFileName);
                    Map<NlpRequestItem, SampleResponse> actionPayloads = SampleFile.load(samplesFile).getEntries();
                    String intentKey = "NEXT_ACTIONS";
                    Optional<NlpRequestItem> actionMatch = actionPayloads.keySet().stream()
                            .filter(payload -> matchesIntent(intentKey, payload)).findFirst();
                    boolean hasActionMatch = actionMatch.isPresent();

                    if (hasActionMatch) {
                        SampleResponse resolvedAction = actionPayloads.get(actionMatch.get());
                        return resolvedAction.getJsonResult();
                    }
                }
                supportsOrders = request.isSampleLookupEnabled();
            }
        }

        if (!supportsOrders) {
            return null;
        }
        // The fallback scans every accepted file in SAMPLE_DIR and returns the first non-null
        // match; the file order is whatever listFiles yields, which is not specified.
        File sampleDir = new File(SAMPLE_DIR);

        if (isVr) {
            if (!sampleDir.exists()) {
                return null;
            }
        }
        File[] sampleFiles = sampleDir.listFiles(XML_SAMPLE_FILTER);

        for (File sampleFile : sampleFiles) {
            JSONObject resolved = searchSampleFile(request, sampleFile);

            // With the switch off, the loop stops after searching the first file and the method
            // returns null.
            if (isVr) {
                if (resolved != null) {
                    return resolved;
                }
            } else {
                if (!isVr) {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Finds a voice recognition sample matching the provided request.
     *
     * @param request voice recognition request
     * @return sample response or {@code null}
     */
    private static JSONObject findVoiceSampleResponse(VoiceRequest request) {
        boolean isVr = Switches.isOn();
        boolean supportsOrders = StringUtils.isDevelopmentMode();

        if (isVr) {
            if (!supportsOrders) {
                return null;
            }
            // A voice sample is looked up only when the request carries a mock term.
            supportsOrders = request.hasMockTerm();
        }

        if (!supportsOrders) {
            return null;
        }
        File sampleDir = new File(VR_SAMPLE_DIR);

        if (!sampleDir.exists()) {
            return null;
        }
        // Matching uses only the terms text, wrapped in a new NlpRequestItem, so the other voice
        // request fields play no part.
        NlpRequestItem sampleRequest = new NlpRequestItem(request.termsText());
        File[] sampleFiles = sampleDir.listFiles(XML_SAMPLE_FILTER);

        for (File sampleFile : sampleFiles) {
            JSONObject resolved = searchSampleFile(sampleRequest, sampleFile);

            if (isVr) {
                if (resolved != null) {
                    return resolved;
                }
            } else {
                if (!isVr) {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Finds a sample response in any of the sample files.
     */
    protected static JSONObject findSampleResponse(NlpRequestItem request) {
        // A null filename makes findSampleResponseIn search every accepted file.
        return findSampleResponseIn(request, (String) null);
    }

    /**
     * Finds a sample response in the default samples directory.
     *
     * @param request request to match
     * @param filename optional specific file name
     * @return sample response or {@code null}
     */
    protected static JSONObject findSampleResponseIn(NlpRequestItem request, String filename) {
        boolean includeHomeExchange = Switches.isOn();
        File sampleDir = new File(SAMPLE_DIR);
        NlpRequestItem candidateRequest = request;

        if (includeHomeExchange) {
            if (!sampleDir.exists()) {
                return null;
            }
            candidateRequest = request;

            if (includeHomeExchange) {
                // The parameter is set on the caller's request itself, because candidateRequest
                // refers to the same object.
                candidateRequest.setParameter("home_exchange", HomeExchangeGroup.US_STOCKS_HOME_EXCHANGE_GROUP.getId());
            }
        }

        // Without a filename every accepted file is searched and the first non-null match wins;
        // with the switch off the loop ends after the first file.
        if (filename == null) {
            File[] sampleFiles = sampleDir.listFiles(XML_SAMPLE_FILTER);

            for (File sampleFile : sampleFiles) {
                JSONObject resolved = searchSampleFile(candidateRequest, sampleFile);

                if (includeHomeExchange) {
                    if (resolved != null) {
                        return resolved;
                    }
                } else {
                    if (!includeHomeExchange) {
                        break;
                    }
                }
            }
            return null;
        }
        // A named file is resolved inside SAMPLE_DIR; with the switch on, searchSampleFile returns
        // null if it does not exist.
        return searchSampleFile(candidateRequest, new File(sampleDir, filename));
    }

    /**
     * Searches a sample file for a matching request.
     *
     * @param request request to match
     * @param sampleFile file to search
     * @return response if found
     */
    private static JSONObject searchSampleFile(NlpRequestItem request, File sampleFile) {
        boolean isVr = Switches.isOn();

        if (isVr) {
            if (!sampleFile.exists()) {
                return null;
            }
        }

        // SampleFile.load is called on every search, so each lookup reads the file again.
        final Map<NlpRequestItem, SampleResponse> mockRequests = SampleFile.load(sampleFile).getEntries();

        // Requests with flags are first looked up directly
        if (isVr) {
            // The request object itself is the map key, so this hit depends on NlpRequestItem
            // equality; on a miss, the text scan below still runs.
            if (request.getFlags() != 0) {
                SampleResponse cannedResponse = mockRequests.get(request);

                if (cannedResponse != null) {
                    return cannedResponse.getJsonResult();
                }
            }
        }

        // The scan compares text only, through StringUtils.textEquals, and returns the first entry
        // in iteration order; with the switch off the loop exits at once and null is returned.
        for (Map.Entry<NlpRequestItem, SampleResponse> cannedResponse : mockRequests.entrySet()) {
            String candidateText = cannedResponse.getKey().getText();

            if (isVr) {
                if (StringUtils.textEquals(candidateText, request.getText())) {
                    return cannedResponse.getValue().getJsonResult();
                }
            } else {
                if (!isVr) {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Checks whether a sample intent matches the request.
     *
     * @param intent sample intent
     * @param request request to compare
     * @return {@code true} if the intent matches
     */
    private static boolean matchesIntent(String intent, NlpRequestItem request) {
        // Exact, case-sensitive String.equals on the sample's text; a sample with null text never
        // matches.
        return intent.equals(request.getText());
    }

    /**
     * Checks whether sample utterance matches the request.
     *
     * @param utterance sample utterance
     * @param request request to compare
     * @return {@code true} if the utterance matches
     */
    private static boolean matchesUtterance(String utterance, NlpRequestItem request) {
        // The string compared here is the composed customer_data:type:filterName key.
        return utterance.equals(request.getText());
    }

    /**
     * Dispatches the request using the JSON dispatcher.
     *
     * @param request request to send
     */
    private static void sendToDispatcher(JsonRequest request) {
        // Runs on the executor thread, and the dispatcher is fetched for the current client
        // context on each send.
        RequestDispatcher.getInstance(getSettings()).dispatch(request);
    }
}
