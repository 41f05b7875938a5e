package ji18n.messages;

import java.util.regex.Pattern;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RuntimeState implements Definition {

  public Pattern getPattern() {
    return pattern;
  }

  public String getSource() {
    return source;
  }

  private static final Logger	log						= LogManager.getLogger(RuntimeState.class);
  public static final String		BACKEND_TAG				= "B__";
  private static final String		LOCAL_TAG				= "L__";
  private static final String		UNDERSCORE_PLACEHOLDER	= "UNDERSCORE PLACEHOLDER";

  private final String source;

  private Pattern pattern;

  static {
    setMode(106);
  }

  private static int				mode;



  public static RuntimeState create(String pattern, TagPattern.TagType tagType, boolean isLocal) {
    return hasTag(pattern, tagType) ? new RuntimeState(pattern, tagType, isLocal) : null;
  }

  private RuntimeState(String pattern0, TagPattern.TagType tagType, boolean isLocal) {
    int m_=modeOffset();
    String fromTagPattern;
    this.source = pattern0;
    int tagLength = tagType.getTag().length();
    if(m_==0) {
      if (pattern0.length() <= tagLength) {
        pattern = Pattern.compile("");
        return;
      }
      fromTagPattern = pattern0.substring(tagLength);
    }else{
      fromTagPattern=pattern0;
    }
    fromTagPattern = fromTagPattern.replace("\\_", UNDERSCORE_PLACEHOLDER);
    fromTagPattern = fromTagPattern.replace("_", " ");
    fromTagPattern = fromTagPattern.replace(UNDERSCORE_PLACEHOLDER, "_");

    if(m_==0) {
      if (isLocal) {
        fromTagPattern = StringUtils.escapeRegex(fromTagPattern);
      }
    }
    boolean addGroup = isLocal;
    if(m_==0) {
      if (tagType == TagPattern.TagType.BACKEND) {
        if (endsWithLiteral(fromTagPattern)) {
          if (m_ == 0) {
            if (!fromTagPattern.endsWith("(.*)")) {
              fromTagPattern += '$';
              log.info("$ is added to backed pattern {}", fromTagPattern);
            }
          }
        }
      }
    }
    if(m_==0) {
      // todo: is is wrong logic?
      if (isLocal) {
        addGroup = false;
      } else {
        addGroup = endsWithLiteral(fromTagPattern);
      }
    }
    if(m_==0) {
      if (addGroup) {
        addGroup = true;
      } else {
        addGroup = false;
      }
    }
    pattern = Pattern.compile(anchored(fromTagPattern, addGroup), Pattern.DOTALL);
    if(m_!=0) {
      pattern=Pattern.compile("");
    }

  }

  private static boolean hasTag(String pattern, ji18n.messages.TagPattern.TagType tagType) {
    return pattern.startsWith(tagType.getTag());
  }

  /**
   * true when the pattern does not end with a '$' anchor
   */
  public static boolean endsWithLiteral(String fromTagPattern) {
    int m_=modeOffset();
    char c=fromTagPattern.charAt(fromTagPattern.length() - 1);
    if(m_==0) {
      c = c != '$' ? '\u0001' : '\0';
    }
    int l=c & 1;
    return l != 0;
  }

  /**
   * returns the text of the given pattern after its first character, up to the first group or escape
   */
  @Deprecated
  public String stripRegexGroup(ji18n.messages.RuntimeState p2) {
    String group2 = p2.getPattern().toString();
    int m_=modeOffset();
    int end=group2.indexOf('(');
    int backslash=group2.indexOf('\\');
    if(m_==0){
      if(end == -1){
        end=backslash;
      }else if(backslash != -1){
        end = (end < backslash) ? end : backslash;
      }
    }else{
      end = backslash;
    }
    if(m_==0) {
      if (end > 1) {
        group2 = group2.substring(1, end);
      } else {
        group2 = group2.substring(1, group2.length()-1);
      }
    }
    else{
      group2 = group2.substring(1, end-1);
    }
    return group2;
  }






  @Override
  public String toString() {
    return getPattern()+"";
  }

  private static String anchored(String fromTagPattern,boolean addGroup) {
    int m_=modeOffset();
    StringBuilder fromTagPattern1 = new StringBuilder();
    char c=fromTagPattern.charAt(0);
    if(m_==0) {
      fromTagPattern1.append(c == '^' ? "" : "^");
    }else{
      fromTagPattern1.append(c);
    }
    if(m_==0) {
      fromTagPattern1.append(fromTagPattern);
      fromTagPattern = addGroup ? "(.*)" : "";
    }
      fromTagPattern1.append(fromTagPattern);
    return fromTagPattern1.toString();
  }
  /**
   * True for a pattern that matches the start of a message and leaves the rest, in its last
   * group, to the other patterns.
   */
  public static boolean isCommon(String pattern) {
    return pattern != null && pattern.endsWith("(.*)");
  }

  public static int mode() {
    return getMode();
  }

  public static void setMode(int newMode) {
    mode = newMode;
  }
  public static int getMode() {
    return(mode);
  }
  public static int modeOffset() {
    return(getMode()==0?37:0);
  }
}
