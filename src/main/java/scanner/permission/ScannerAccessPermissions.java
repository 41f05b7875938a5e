/*
 * Parses an access string of the form level;f=feature;s=sids into permissions that hold an access
 * level, optional feature descriptors and fixed subscription ids. It falls back to a shared
 * default when parsing fails or access mode is off. Queries combine the level with client-wide
 * feature states from the allowed-feature registry to decide whether filters and features are
 * usable and which subscriptions apply. The same inputs feed buildDecorations and buildMessage,
 * whose text goes into restriction dialogs, scan messages and hover tooltips. getPrimaryFeature
 * sorts the feature list in place, so the order other methods iterate in depends on whether it has
 * already run.
 */
package scanner.permission;

import feature.messages.Messages;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JComponent;

import jclient.ClientContext;

import jcolumn.HyperLinkTooltip;

import jfix.AllowedFeatureState;
import jfix.AllowedFeatureState$FinishType;
import jfix.AllowedFeatureStateEnum;
import jfix.AllowedFeatureRegistry;

import jutils.StringUtils;

import scanner.ScanParameterSource;
import scanner.ScanParametersContext;
import scanner.ScanType;
import scanner.filter.AbstractFilter;

import trader.common.ComponentUtils;
import trader.common.tag.TextTag;
import trader.common.tag.TextTags;

import twslaunch.jutils.CollectionUtils2;
import twslaunch.trader.common.tag.BaseTag;

/**
 * Instances come only from parse or from the static block, since the constructor is private.
 */
public class ScannerAccessPermissions {
   /**
    * Shared fallback returned by parse for empty input, disabled access mode or an unknown level
    * name; it has no features and no sids.
    */
   private static final ScannerAccessPermissions DEFAULT_PERMISSIONS;
   private static final String FEATURE_PREFIX = "f=";
   private static final String SID_PREFIX = "s=";
   private static final String DOT = ".";
   private static final String NEWLINE = "\n";
   private static final String BR_TAG = "<br>";
   private static final String SPACE = " ";

   private final ScannerAccessLevel level;
   /**
    * Null rather than empty when the access string had no valid f= token; getPrimaryFeature
    * reorders it in place.
    */
   private final List<Feature2> features;
   /**
    * Raw text after each s= prefix, in input order; null when none was given.
    */
   private final List<String> sids;


   /**
    * Keeps the given lists themselves, so a later sort by getPrimaryFeature reorders the list that
    * parse built.
    */
   private ScannerAccessPermissions(ScannerAccessLevel level, List<Feature2> features, List<String> sids) {
      this.level = level;
      this.features = features;
      this.sids = sids;

   }

   public ScannerAccessLevel getLevel() {
      return this.level;
   }

   protected static ClientContext getClient() {
      return ClientContext.instance();
   }

   /**
    * Parsing runs only for non-empty input when cxTmp is set or the context uses access mode;
    * every other path returns DEFAULT_PERMISSIONS. The first ';' token must equal some level's
    * xmlName exactly, untrimmed, and the remaining tokens go through parseTokens. For
    * "X;f=A;b;s=1,2" with X a known xmlName, the tokens become "f=A;b" and "s=1,2", so
    * Feature2.parse gets "A;b" and sids holds "1,2".
    */
   public static ScannerAccessPermissions parse(String levelNameAndSids,boolean cxTmp, ScanParametersContext context) {
      if (!StringUtils.isEmpty(levelNameAndSids) && (cxTmp || context.useAccessMode())) {
         StringTokenizer tokenizer = new StringTokenizer(levelNameAndSids, ";");
         // A string made only of ';' characters passes the empty check but yields no token, so it
         // lands in the else branch below.
         if (tokenizer.hasMoreTokens()) {
            ScannerAccessLevel level = null;
            String levelName = tokenizer.nextToken();
            ScannerAccessLevel[] levels = ScannerAccessLevel.values();
            int count = levels.length;

            // Linear scan; the first level whose xmlName matches wins.
            for(int index = 0; index < count; ++index) {
               ScannerAccessLevel anotherLevel = levels[index];
               if (StringUtils.areEqual(anotherLevel.xmlName(), levelName)) {
                  level = anotherLevel;
                  break;
               }
            }

            if (level == null) {
               StringUtils.log("Unexpected access level name, using default permissions:[" + levelNameAndSids + "]");
               return DEFAULT_PERMISSIONS;
            } else {
               List<String> sids = null;
               List<Feature2> features = null;
               Iterator iterator = parseTokens(levelNameAndSids, tokenizer).iterator();

               while(iterator.hasNext()) {
                  String token = (String)iterator.next();
                  // Invalid feature text is logged and dropped, so features can stay null even
                  // when f= tokens were present.
                  if (token.startsWith("f=")) {
                     Feature2 feature = Feature2.parse(token.substring("f=".length()));
                     if (feature != null) {
                        if (features == null) {
                           features = new ArrayList();
                        }

                        features.add(feature);
                     } else {
                        StringUtils.log("Invalid feature format in [" + token + "] in [" + levelNameAndSids + "]");
                     }
                  } else if (token.startsWith("s=")) {
                     // Strips two characters; "f=" has the same length as "s=", so the sid text
                     // starts right after "s=".
                     String sidString = token.substring("f=".length());
                     if (StringUtils.isNotEmpty(sidString)) {
                        if (sids == null) {
                           sids = new ArrayList();
                        }

                        sids.add(sidString);
                     } else {
                        StringUtils.log("Empty sid list in [" + token + "] in [" + levelNameAndSids + "]");
                     }
                  }
               }

               // features and sids stay null when no valid token of that kind was seen.
               return new ScannerAccessPermissions(level, features, sids);
            }
         } else {
            StringUtils.log("Unexpected access format, using default permissions:[" + levelNameAndSids + "]");
            return DEFAULT_PERMISSIONS;
         }
      } else {
         return DEFAULT_PERMISSIONS;
      }
   }

   // A feature token may continue over several ';'-separated tokens; those are joined back together.
   private static List<String> parseTokens(String levelNameAndSids, StringTokenizer tokenizer) {
      // Tokens are trimmed. An open f= token held in rest absorbs each following token that has
      // neither prefix, and it is flushed when the next f= or s= token arrives or at the end.
      // Example: tokens "f=A", " b ", "s=1" give ["f=A;b", "s=1"]. A plain token before any f= is
      // logged and skipped.
      List<String> out = new ArrayList();
      String rest = StringUtils.EMPTY;

      while (tokenizer.hasMoreTokens()) {
         String token = tokenizer.nextToken().trim();
         if (token.startsWith("f=")) {
            if (StringUtils.isNotEmpty(rest)) {
               out.add(rest);
            }

            rest = token;
         } else if (token.startsWith("s=")) {
            if (StringUtils.isNotEmpty(rest)) {
               out.add(rest);
               // Clearing rest keeps later plain tokens from being glued onto a feature that this
               // s= token has already closed.
               rest = StringUtils.EMPTY;
            }

            out.add(token);
         } else if (StringUtils.isNotEmpty(rest)) {
            rest = rest + ";" + token;
         } else {
            StringUtils.log("Unexpected access format, skipping token [" + token + "] in [" + levelNameAndSids + "]");
         }
      }

      if (StringUtils.isNotEmpty(rest)) {
         out.add(rest);
      }

      return out;
   }

   /** The access level, which decides what the user may scan. */
   public ScannerAccessLevel getPolicy() {
      return getLevel();
   }

   public ScannerAccessLevel getRules() {
      return getLevel();
   }

   /** The item is not offered at all: its level is neither usable nor shown decorated. */
   public boolean isHidden() {
      return getLevel() != null && !getLevel().isUsable() && !getLevel().decoration();
   }

   /** The subscriptions the request lacks for this access. */
   public Set<String> getRequiredSubscriptions(ScanRequest request) {
      return getSids(request);
   }

   /** The tools offered in place of what this access denies. */
   public List<TextTag> getAlternatives(ScanRequest request) {
      return buildDecorations(request);
   }

   public static String joinNames(List<String> names) {
      return wrapLines(names);
   }

   /**
    * Comma-joined fixed sids, or an empty string when there are none; feature and request sids are
    * not included.
    */
   public String joinSids() {
      return this.sids != null && !this.sids.isEmpty() ? StringUtils.join(this.sids, ",") : "";
   }

   /**
    * Union of the fixed sids, the primary feature's sids and, when the level asks for dynamic
    * decoration of this request, the request's own sids. The HashSet drops duplicates and loses
    * order. The getPrimaryFeature call here sorts the feature list.
    */
   public Set<String> getSids(ScanRequest request) {
      Set<String> out = new HashSet();
      if (this.sids != null && !this.sids.isEmpty()) {
         out.addAll(this.sids);
      }

      Feature2 primaryFeature = this.getPrimaryFeature();
      if (primaryFeature != null && !primaryFeature.getSids().isEmpty()) {
         out.addAll(primaryFeature.getSids());
      }

      if (request != null && this.getLevel().dynamicDecoration(request)) {
         Set<String> requestSids = request.getSids();
         if (requestSids != null) {
            out.addAll(requestSids);
         }
      }

      return out;
   }

   /**
    * Returns false when there are no features at all. A feature with no registry state counts as
    * usable; the first one whose state exists and cannot be used makes the result false.
    */
   public boolean allFeaturesEnabled() {
      if (this.features != null && !this.features.isEmpty()) {
         boolean allFeaturesEnabled = true;
         AllowedFeatureRegistry registry = getClient().allowedFeatures();
         Iterator iterator = this.features.iterator();

         while(iterator.hasNext()) {
            Feature2 feature = (Feature2)iterator.next();
            AllowedFeatureState state = registry.getState(feature.getName());
            if (state != null && !state.canUse()) {
               allFeaturesEnabled = false;
               break;
            }
         }

         return allFeaturesEnabled;
      } else {
         return false;
      }
   }

   /**
    * Linear search by exact name; returns null when features is null or nothing matches.
    */
   public Feature2 findFeature(String featureName) {
      if (this.features == null) {
         return null;
      } else {
         Iterator iterator = this.features.iterator();

         Feature2 feature;
         do {
            if (!iterator.hasNext()) {
               return null;
            }

            feature = (Feature2)iterator.next();
         } while(!StringUtils.areEqual(feature.getName(), featureName));

         return feature;
      }
   }

   /**
    * A filter coded BT_RANKING_CRITERIA is refused regardless of features; any other filter, or
    * none, depends on allFeaturesEnabled.
    */
   public boolean allowsFilter(AbstractFilter filter) {
      if (filter == null) {
         return this.allFeaturesEnabled();
      } else {
         return "BT_RANKING_CRITERIA".equals(filter.getCode()) ? false : this.allFeaturesEnabled();
      }
   }

   /**
    * Fixed sids plus the sids of each feature whose isEnabled holds. Unlike getSids it ignores the
    * request and takes every enabled feature, not just the primary one.
    */
   public Set<String> getActiveSids() {
      Set<String> out = new HashSet();
      List featuresFilter;
      if (this.sids != null && !this.sids.isEmpty()) {
         out.addAll(this.sids);
         featuresFilter = this.features;
      } else {
         featuresFilter = this.features;
      }

      if (featuresFilter != null) {
         Iterator iterator = featuresFilter.iterator();

         while(iterator.hasNext()) {
            Feature2 feature = (Feature2)iterator.next();
            if (feature.isEnabled()) {
               out.addAll(feature.getSids());
            }
         }
      }

      return out;
   }

   /**
    * True if any feature is enabled; otherwise true only when fixed sids exist.
    */
   public boolean hasEnabledFeature() {
      if (this.features != null) {
         Iterator iterator = this.features.iterator();

         while(iterator.hasNext()) {
            Feature2 feature = (Feature2)iterator.next();
            if (feature.isEnabled()) {
               return true;
            }
         }
      }

      return this.sids != null && !this.sids.isEmpty();
   }

   /**
    * Scope label for the scope messages; falls back to the NO_REQUEST_SCOPE text when there is no
    * request.
    */
   private static String getSidName(ScanRequest request) {
      return request == null ? TextTags.NO_REQUEST_SCOPE.getText() : request.getDisplayName();
   }

   /**
    * Collects the decoration tags shown after a restriction text. Each limited feature's
    * decoration is added without de-duplication. FIXED_SIDS is then added once, if fixed sids
    * exist or the level decorates this non-null request. Returns null instead of an empty list,
    * which buildMessage treats as no details. dynamicDecoration is called even for a null request;
    * only the tag addition checks for null.
    */
   public List<TextTag> buildDecorations(ScanRequest request) {
      List<TextTag> out = new ArrayList();
      if (this.features != null) {
         AllowedFeatureRegistry registry = getClient().allowedFeatures();
         Iterator iterator = this.features.iterator();

         while(iterator.hasNext()) {
            Feature2 feature = (Feature2)iterator.next();
            AllowedFeatureState state = registry.getState(feature.getName());
            if (state != null && state.isLimited() && feature.getDecoration() != null) {
               out.add(feature.getDecoration());
            }
         }
      }

      if (this.sids != null && !this.sids.isEmpty()) {
         out.add(TextTags.FIXED_SIDS);
      }

      boolean needDecorateAllowedLocations = this.getLevel().dynamicDecoration(request);
      if (needDecorateAllowedLocations && request != null) {
         boolean fixedSids = out.contains(TextTags.FIXED_SIDS);
         if (!fixedSids) {
            out.add(TextTags.FIXED_SIDS);
         }
      }

      return out.isEmpty() ? null : out;
   }

   /**
    * Same as showRestrictedDialog on the client's main window.
    */
   public boolean checkAccess(String featureNames, ScanRequest request) {
      return this.showRestrictedDialog(ClientContext.mainWindow(), featureNames, request);
   }

   /**
    * There are three paths. New-style levels compute a restriction message and then continue to
    * the classic text below. Levels whose filter is enabled for the request return false without
    * showing anything. All others build text according to decoration and show FILTER_RESTRICTED.
    * The result is the dialog's answer, or false when that message is switched off.
    */
   public boolean showRestrictedDialog(Window window, String featureName, ScanRequest request) {
      String text;
      if (this.getLevel().newStyleRestrictedMessage()) {
         // the new style message is built but the dialog below shows the classic text
         this.getRestrictionMessage(featureName, request);
      } else if (this.getLevel().isFilterEnabled(request)) {
         if (this.getLevel().decoration()) {
            text = TextTags.RESTRICTED_WITH_DETAILS.format(new String[]{featureName, this.buildMessage(false, request)});
         } else {
            text = TextTags.RESTRICTED_FOR_SCOPE.format(new String[]{getSidName(request)});
         }

         return false;
      }

      if (this.getLevel().decoration()) {
         text = TextTags.FILTER_RESTRICTED_WITH_DETAILS.format(new String[]{featureName, this.buildMessage(false, request)});
      } else {
         // With no request, the scope slot gets a fixed English sentence instead of the
         // NO_REQUEST_SCOPE text.
         text = TextTags.LIMITED_FOR_SCOPE.format(new String[]{request == null ? "Depending on the product selection some locations may be restricted" : request.getDisplayName()});
      }

      return Messages.FILTER_RESTRICTED.isEnabled() ? Messages.FILTER_RESTRICTED.show(window, text, this.getSids(request), this.getPrimaryFeature(), false) : false;
   }

   /**
    * New-style levels show SCAN_RESTRICTED with getRestrictionMessage, which may be null, and
    * return false. If the scan type is enabled for the request, the classic restricted text is
    * shown with onlyNeverShagain passed through, and false is returned. Otherwise the limited text
    * goes to SCAN_TYPE_DISABLED and its answer is returned.
    */
   public boolean showScanRestriction(Window window, String scannerName, ScanRequest request, boolean onlyNeverShagain) {
      String msg;
      if (this.getLevel().newStyleRestrictedMessage()) {
         msg = this.getRestrictionMessage(scannerName, request);
         if (Messages.SCAN_RESTRICTED.isEnabled()) {
            Messages.SCAN_RESTRICTED.show(window, msg, this.getSids(request), this.getPrimaryFeature(), false);
         }

         return false;
      } else if (this.getLevel().isScanTypeEnabled(request)) {
         if (this.getLevel().decoration()) {
            msg = TextTags.SCAN_RESTRICTED_WITH_DETAILS.format(new String[]{scannerName, this.buildMessage(false, request)});
         } else {
            msg = TextTags.RESTRICTED_FOR_SCOPE.format(new String[]{getSidName(request)});
         }

         if (Messages.SCAN_RESTRICTED.isEnabled()) {
            Messages.SCAN_RESTRICTED.show(window, msg, this.getSids(request), this.getPrimaryFeature(), onlyNeverShagain);
         }

         return false;
      } else {
         if (this.getLevel().decoration()) {
            msg = TextTags.SCAN_LIMITED_WITH_DETAILS.format(new String[]{scannerName, this.buildMessage(false, request)});
         } else {
            msg = TextTags.LIMITED_FOR_SCOPE.format(new String[]{getSidName(request)});
         }

         return Messages.SCAN_TYPE_DISABLED.isEnabled() ? Messages.SCAN_TYPE_DISABLED.show(window, msg, this.getSids(request), this.getPrimaryFeature(), false) : false;
      }
   }

   /**
    * Turns buildDecorations into the tail of a message: "." when there are none, else ":" followed
    * by one decoration text per line, each line but the last ending with ",". For decorations A
    * and B with html false the result is ":\nA,\nB"; with html true the breaks are <br>.
    */
   public String buildMessage(boolean html, ScanRequest request) {
      List<TextTag> decorations = this.buildDecorations(request);
      StringBuilder message = new StringBuilder();
      String newLine = html?"<br>":"\n";
      if(decorations == null || decorations.isEmpty()) {
         message.append(".");
         return message.toString();
      } else {
         message.append(":");
         message.append(newLine);

         for(int i = 0; i < decorations.size(); ++i) {
            message.append(((TextTag)decorations.get(i)).getText());
            if(i < decorations.size() - 1) {
               message.append(",");
               message.append(newLine);
            }
         }

         return message.toString();
      }
   }

   public static void applyScannerFont(JComponent component) {
      component.setFont(ComponentUtils.scannerFont(component.getFont()));
   }

   /**
    * Returns false when the scan type is null or has no permissions, or when the new-style message
    * comes back null; otherwise it shows a hyperlink tooltip and returns true. The request is
    * built from the current parameters, so the texts reflect this scan.
    */
   public static boolean showTooltipOnMouse(MouseEvent mouseEvent, ScanType scanType, ScanParameterSource parameters) {
      ScannerAccessPermissions permissions = scanType == null?null:scanType.getAccessPermission();
      if(permissions == null) {
         return false;
      } else {
         String message = null;
         ScanRequest request = ScanRequest.create(parameters, scanType);
         if(permissions.getLevel().newStyleRestrictedMessage()) {
            message = permissions.buildRestrictionMessage(request);
         } else if(permissions.getLevel().isScanTypeEnabled(request)) {
            if(permissions.getLevel().decoration()) {
               message = TextTags.TOOLTIP_RESTRICTED_WITH_DETAILS.format(new String[]{permissions.buildMessage(false, request)});
            } else if(permissions.getLevel().dynamicDecoration(request)) {
               if(permissions.getLevel().decoration()) {
                  message = TextTags.TOOLTIP_RESTRICTED_WITH_DETAILS.format(new String[]{permissions.buildMessage(false, request)});
               } else {
                  message = TextTags.TOOLTIP_RESTRICTED_FOR_SCOPE.format(new String[]{getSidName(request)});
               }
            } else {
               message = TextTags.TOOLTIP_RESTRICTED_FOR_SCOPE.format(new String[]{getSidName(request)});
            }
         } else if(permissions.getLevel().decoration()) {
            message = TextTags.TOOLTIP_LIMITED_WITH_DETAILS.format(new String[]{permissions.buildMessage(false, request)});
         } else {
            message = TextTags.TOOLTIP_LIMITED_FOR_SCOPE.format(new String[]{getSidName(request)});
         }

         if(message != null) {
            AllowedFeatureRegistry registry = getClient().allowedFeatures();
            Feature2 primaryFeature = permissions.getPrimaryFeature();
            AllowedFeatureState primaryState = null;
            if(primaryFeature != null) {
               primaryState = registry.getState(primaryFeature.getName());
            }

            // The link text appears only when isFeatureBlocked holds for the primary feature's
            // registry state; the ScanAction carries these permissions.
            HyperLinkTooltip.show(mouseEvent, message, isFeatureBlocked(primaryState)?TextTags.TOOLTIP_LINK.getText():null, new ScanAction(permissions), false);
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * True only for a non-null state that is limited and needs no finish step, on an account that
    * has subscription access; every other combination gives false.
    */
   public static boolean isFeatureBlocked(AllowedFeatureState primaryState) {
      return primaryState == null?false:(!primaryState.isLimited()?false:(primaryState.requiresFinish()?false:getClient().accountInfo().hasSubscriptionAccess()));
   }

   /**
    * Joins with ", " and, past 80 characters, breaks after the first comma at or beyond each
    * 80-character step. Positions are measured in the string that already holds earlier breaks,
    * and the space after each broken comma starts the next line. Example: for a 170-character
    * join, i=80 and i=160 each insert one break at the next comma, if there is one.
    */
   public static String wrapLines(List<String> sids) {
      String result = StringUtils.join(sids, ", ");
      if (result.length() > 80) {
         for (int i = 80; i < result.length(); i += 80) {
            int pos = result.indexOf(",", i);
            if (pos > 0) {
               result = result.substring(0, pos + 1) + "\n" + result.substring(pos + 1);
            }
         }
      }

      return result;
   }

   /**
    * Sorts features in place by Feature2's natural order and returns the first; null when the list
    * is null or empty. The sort changes the order every other method iterates in.
    */
   public Feature2 getPrimaryFeature() {
      if (CollectionUtils2.isEmpty(this.features)) {
         return null;
      } else {
         Collections.sort(this.features);
         return (Feature2)this.features.get(0);
      }
   }

   /**
    * Needs at least one feature, since the primary feature is dereferenced without a check.
    * resolveState returns null for a null registry state, so the registry state is what comes
    * back. The call still logs when the permission service reports different locations.
    */
   private AllowedFeatureState getPrimaryState() {
      AllowedFeatureRegistry registry = ClientContext.instance().allowedFeatures();
      Feature2 primaryFeature = this.getPrimaryFeature();
      AllowedFeatureState state = registry.getState(primaryFeature.getName());
      AllowedFeatureState resolvedState = this.resolveState(state, primaryFeature.getName());
      if (state == null && resolvedState != null) {
         state = resolvedState;
      }

      return state;
   }

   /**
    * Null when there is no primary state, when a finish is required but no finish type, upgrade or
    * renew option applies, or when the state is not limited. Otherwise it returns the restricted
    * text with decoration details and two newlines, followed by a hint. The hint is chosen by
    * finish type (access, subscribe), then upgrade, then renew. A limited state gets the
    * no-subscription hint only when the account lacks subscription access.
    */
   public String getRestrictionMessage(String featureShortcut, ScanRequest request) {
      AllowedFeatureState primaryState = this.getPrimaryState();
      String message;
      if (primaryState != null) {
         message = TextTags.RESTRICTED_WITH_DETAILS.format(new String[]{featureShortcut, this.buildMessage(false, request)}) + "\n" + "\n";
         if (primaryState.requiresFinish()) {
            if (primaryState.getFinishType() == AllowedFeatureState$FinishType.ACCESS) {
               return message + TextTags.ACCESS_HINT.getText();
            } else if (primaryState.getFinishType() == AllowedFeatureState$FinishType.SUBSCRIBE) {
               return message + TextTags.SUBSCRIBE_HINT.getText();
            } else if (primaryState.isUpgradeable()) {
               return message + TextTags.UPGRADE_HINT.getText();
            } else if (primaryState.isRenewable()) {
               return message + TextTags.RENEW_HINT.getText();
            } else {
               return null;
            }
         } else if (!primaryState.isLimited()) {
            return null;
         } else {
            return !getClient().accountInfo().hasSubscriptionAccess() ? message + TextTags.NO_SUBSCRIPTION_ACCESS_HINT.getText() : message;
         }
      } else {
         return null;
      }
   }

   /**
    * Tooltip counterpart of getRestrictionMessage, with the same branch order and null cases.
    * ACCESS finish returns only the access-link template with no details. The other cases put the
    * TOOLTIP_DETAILS text and a newline before an action template or hint.
    */
   public String buildRestrictionMessage(ScanRequest request) {
      AllowedFeatureState primaryState = this.getPrimaryState();
      if (primaryState == null) {
         return null;
      } else if (primaryState.requiresFinish()) {
         if (primaryState.getFinishType() == AllowedFeatureState$FinishType.ACCESS) {
            return TextTags.ACCESS_TEMPLATE.formatTags(new BaseTag[]{TextTags.ACCESS_LINK});
         } else if (primaryState.getFinishType() == AllowedFeatureState$FinishType.SUBSCRIBE) {
            return TextTags.TOOLTIP_DETAILS.format(new String[]{this.buildMessage(false, request)}) + "\n" + TextTags.ACTION_TEMPLATE.formatTags(new BaseTag[]{TextTags.SUBSCRIBE_ACTION, TextTags.ACCESS_LINK});
         } else if (primaryState.isUpgradeable()) {
            return TextTags.TOOLTIP_DETAILS.format(new String[]{this.buildMessage(false, request)}) + "\n" + TextTags.ACTION_TEMPLATE.formatTags(new BaseTag[]{TextTags.UPGRADE_ACTION, TextTags.UPGRADE_HINT});
         } else if (primaryState.isRenewable()) {
            return TextTags.TOOLTIP_DETAILS.format(new String[]{this.buildMessage(false, request)}) + "\n" + TextTags.ACTION_TEMPLATE.formatTags(new BaseTag[]{TextTags.RENEW_ACTION, TextTags.RENEW_HINT});
         } else {
            return null;
         }
      } else if (!primaryState.isLimited()) {
         return null;
      } else if (!getClient().accountInfo().hasSubscriptionAccess()) {
         return TextTags.TOOLTIP_DETAILS.format(new String[]{this.buildMessage(false, request)}) + "\n" + TextTags.NO_SUBSCRIPTION_ACCESS_HINT.getText();
      } else {
         return TextTags.TOOLTIP_DETAILS.format(new String[]{this.buildMessage(false, request)}) + "\n";
      }
   }

   /**
    * Asks the permission service for the feature's allowed locations. An empty or null answer
    * yields a fresh CAN_USE state for the feature id with that set. A non-empty answer is compared
    * with the registry state's locations, logged on mismatch, and null is returned.
    */
   private AllowedFeatureState resolveState(AllowedFeatureState states, String featureIdentifier) {
      if (states == null) {
         return null;
      } else {
         Set<String> computedAllowedLocations = getClient().services().permissionService().allowedLocations(featureIdentifier);
         if (CollectionUtils2.isEmpty(computedAllowedLocations)) {
            return new AllowedFeatureState(CollectionUtils2.isEmpty(computedAllowedLocations) ? AllowedFeatureStateEnum.CAN_USE
                  : AllowedFeatureStateEnum.CAN_SEE, states.getFeatureId(), computedAllowedLocations);
         } else {
            boolean dataInconsistent = !CollectionUtils2.sameContents(states.getAllowedLocations(), computedAllowedLocations);
            if (dataInconsistent) {
               StringUtils.log("TWS got contradicting permission info about " + featureIdentifier + " " + " ( " + states.describeLocations() + " ) vs ( " + computedAllowedLocations + " )");
            }

            return null;
         }
      }
   }

   @Override
   public String toString() {
      // Sids are not included.
      return "ScannerAccessPermissions [m_features=" + this.features + ", m_level=" + this.level + "]";
   }

   static {
      // DEFAULT level with null features and sids, so allFeaturesEnabled and hasEnabledFeature
      // return false for the default.
      DEFAULT_PERMISSIONS = new ScannerAccessPermissions(ScannerAccessLevel.DEFAULT, (List)null, (List)null);
   }
}
