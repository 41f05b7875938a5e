package feature.fyi;

import feature.fyi.lib.Logger2;
import feature.fyi.lib.LoggerProvider;
import feature.fyi.lib.communication.FYIFields$ToolId;
import feature.urlhandler.UrlHandlerRegistry;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class handles FYI links.
 */
public class FyiLinkRewriter {

   private static final String TWS_PREFIX = "tws://";

   // Regex for REPLACEMENT Attribute value search
   private static final Pattern REPLACEMENT_DOUBLE_QUOTED = Pattern.compile(".*replacement=\\s*\"([^\"]*)\".*", Pattern.CASE_INSENSITIVE);
   private static final Pattern REPLACEMENT_SINGLE_QUOTED = Pattern.compile(".*replacement=\\s*'([^']*)'.*", Pattern.CASE_INSENSITIVE);
   private static final Pattern REPLACEMENT_UNQUOTED = Pattern.compile(".*replacement=\\s*([^ ]*).*", Pattern.CASE_INSENSITIVE);
   /**
    * Order matters: the double-quoted form is tried before the unquoted one. For replacement="Open
    * FAQ" the unquoted form would capture "Open including the quote. The unquoted value ends at
    * the first space.
    */
   private static final Pattern[] REPLACEMENT_PATTERNS = {REPLACEMENT_DOUBLE_QUOTED, REPLACEMENT_SINGLE_QUOTED, REPLACEMENT_UNQUOTED};

   /**
    * Each group pattern matches the whole attribute text of the full pattern at the same array
    * index. Both arrays must stay in parallel.
    */
   private static final Pattern REPLACEMENT_DOUBLE_GROUP = Pattern.compile("(replacement=\\s*\"[^\"]*\")", Pattern.CASE_INSENSITIVE);
   private static final Pattern REPLACEMENT_SINGLE_GROUP = Pattern.compile("(replacement=\\s*'[^']*')", Pattern.CASE_INSENSITIVE);
   private static final Pattern REPLACEMENT_UNQUOTED_GROUP = Pattern.compile("(replacement=\\s*[^ ]*)", Pattern.CASE_INSENSITIVE);
   private static final Pattern[] REPLACEMENT_GROUP_PATTERNS = {REPLACEMENT_DOUBLE_GROUP, REPLACEMENT_SINGLE_GROUP, REPLACEMENT_UNQUOTED_GROUP};

   // Regex for HREF Attribute value search
   private static final Pattern HREF_DOUBLE_QUOTED = Pattern.compile(".*href=\\s*\"([^\"]*)\".*", Pattern.CASE_INSENSITIVE);
   private static final Pattern HREF_SINGLE_QUOTED = Pattern.compile(".*href=\\s*'([^']*)'.*", Pattern.CASE_INSENSITIVE);
   private static final Pattern HREF_UNQUOTED = Pattern.compile(".*href=\\s*([^\\s]*).*", Pattern.CASE_INSENSITIVE);
   private static final Pattern[] HREF_PATTERNS = {HREF_DOUBLE_QUOTED, HREF_SINGLE_QUOTED, HREF_UNQUOTED};

   // Regex for search anchor tag
   private static final Pattern ANCHOR_PATTERN = Pattern.compile("(<a[^<]+</a>)", Pattern.CASE_INSENSITIVE);
   /**
    * The greedy .* puts the captured text after the last '>' before </a>.
    */
   private static final Pattern ANCHOR_TEXT_PATTERN = Pattern.compile(".*>(.*)</a>$", Pattern.CASE_INSENSITIVE);

   private static final Logger2 LOG = LoggerProvider.getInstance().getLogger();

   /**
    * Register TWS URL Handler.
    */
   public static void registerUrlHandler() {
      UrlHandlerRegistry.register("tws", new TwsUrlHandler());
   }

   /**
    * Rewrite anchors.
    *
    * @param htmlContent  html content to rewrite.
    * @param availableIDs tool ids whose links are kept.
    * @return updated html content.
    */
   public static String rewriteAnchors(final String htmlContent, final List<FYIFields$ToolId> availableIDs) {
      final Matcher matcher = ANCHOR_PATTERN.matcher(htmlContent);
      final StringBuffer sb = new StringBuffer();
      while (matcher.find()) {
         String anchorString = matcher.group(1);
         // Find first HREF attribute value and check if it starts with tws
         String hrefAttr = matchFirstGroup(anchorString, HREF_PATTERNS);
         if (anchorString != null && hrefAttr != null) {
            // Lowercasing affects only the prefix check; the anchor itself keeps its case.
            hrefAttr = hrefAttr.toLowerCase();
            if (hrefAttr.startsWith(TWS_PREFIX)) {
               String replaced = replaceAnchor(anchorString, availableIDs);
               if (replaced == null) {
                  replaced = anchorString;
               }

               // Add replaced content into the stringbuffer and continue building result
               matcher.appendReplacement(sb, Matcher.quoteReplacement(replaced));
            }
         }
      }
      // Append remaining string to the stringbuffer
      matcher.appendTail(sb);

      // Return the result of the complete replacements
      return sb.toString();
   }

   /**
    * This method replace anchor tag depends its href.
    *
    * @param anchorString anchor tag
    * @param availableIDs tool ids whose links are kept
    * @return replace text, anchor string without replacement attribute, or null
    */
   public static String replaceAnchor(final String anchorString, final List<FYIFields$ToolId> availableIDs) {
      // An invalid URL or an unlisted tool turns the anchor into plain replacement text. An
      // allowed tool keeps the anchor but strips its replacement attribute. A null result makes
      // the caller keep the original anchor.
      URL url = getHrefUrl(anchorString);
      if (url == null) {
         return getAnchorReplacement(anchorString);
      }

      String host = url.getHost();
      if (host == null) {
         return null;
      }

      FYIFields$ToolId toolId = FYIFields$ToolId.fromString(url.getHost());
      if (!availableIDs.contains(toolId)) {
         return getAnchorReplacement(anchorString);
      } else {
         return removeMatchingAttribute(anchorString, REPLACEMENT_PATTERNS, REPLACEMENT_GROUP_PATTERNS);
      }
   }

   /**
    * Returns relacement attribute, if not available, anchor text itself.
    *
    * @param anchorString anchor tag
    * @return anchor replacement text
    */
   private static String getAnchorReplacement(final String anchorString) {
      String replacementText = getAnchorText(anchorString);
      String replacementAttr = getReplacementText(anchorString);
      // The fallback order is the replacement attribute, then the anchor text, then an empty
      // string with a warning.
      if (replacementAttr == null || replacementAttr.length() <= 0) {
         replacementAttr = replacementText;
         if (replacementText == null || replacementText.length() <= 0) {
            replacementAttr = "";
            LOG.warn("No replacement text for anchor: " + anchorString);
         }
      }

      return replacementAttr;
   }

   /**
    * Returns anchor text.
    *
    * @param anchorString anchor tag
    * @return anchor text
    */
   private static String getAnchorText(final String anchorString) {
      final Matcher textMatcher = ANCHOR_TEXT_PATTERN.matcher(anchorString);
      if (textMatcher.matches()) {
         return textMatcher.group(1);
      }
      return null;
   }

   /**
    * Removes matching Attribute & Value pair.
    *
    * @param anchorString anchor tag
    * @return updated anchor string
    */
   private static String removeMatchingAttribute(final String anchorString, final Pattern[] patterns, final Pattern[] groupPatterns) {

      for (int i = 0; i < patterns.length; i++) {
         // Find first match between anchorString and the current pattern
         final Matcher attrMatcher = patterns[i].matcher(anchorString);
         // The first pattern that matches decides the attribute form. Every occurrence of that
         // form is then removed.
         if (attrMatcher.matches()) {
            // Selected attribute & value pair
            final Matcher attributeMatcher = groupPatterns[i].matcher(anchorString);
            final StringBuffer attrBuf = new StringBuffer();
            while (attributeMatcher.find()) {
               attributeMatcher.appendReplacement(attrBuf, "");
            }
            attributeMatcher.appendTail(attrBuf);
            return attrBuf.toString();
         }
      }
      // nothing matches
      return null;
   }

   /**
    * Matches anchor string with the given patterns and returns found Group 1 content and null otherwise.
    *
    * @param anchorString anchor tag
    * @return matches of the given pattern
    */
   private static String matchFirstGroup(final String anchorString, final Pattern[] patterns) {
      for (Pattern pattern : patterns) {
         final Matcher attrMatcher = pattern.matcher(anchorString);
         if (attrMatcher.matches()) {
            return attrMatcher.group(1);
         }
      }
      return null;
   }

   /**
    * Returns anchor replacement text.
    *
    * @param anchorString anchor tag
    * @return value of the replacement attribute
    */
   private static String getReplacementText(final String anchorString) {
      return matchFirstGroup(anchorString, REPLACEMENT_PATTERNS);
   }

   /**
    * Returns href url.
    *
    * @param anchorString anchor tag
    * @return url of the href attribute, or null
    */
   public static URL getHrefUrl(final String anchorString) {
      final String hrefText = matchFirstGroup(anchorString, HREF_PATTERNS);
      URL url = null;
      if (hrefText != null) {
         try {
            url = new URL(hrefText);
         } catch (MalformedURLException e) {
            LOG.warn("Not valid URL: " + anchorString);
            e.printStackTrace();
         }
      } else {
         LOG.warn("HREF attribute is missing in anchor tag: " + anchorString);
      }

      return url;
   }

}
