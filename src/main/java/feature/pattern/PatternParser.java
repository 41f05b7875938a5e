/*
 * Turns a pattern string into a CompiledPattern in one pass over a StringReader. Plain text
 * becomes literal nodes, {name} becomes a placeholder node, and [code:value] becomes an operator
 * node whose value is parsed recursively into child nodes. The helper parsers read from the same
 * reader up to their closing character, so the main loop resumes just past it. Unknown operator
 * codes and unclosed braces fall back to literal text.
 */
package feature.pattern;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import jutils.StringUtils;

public class PatternParser {

	private static final char OPEN_BRACE = '{';
	private static final char CLOSE_BRACE = '}';
	private static final char OPEN_BRACKET = '[';
	private static final char CLOSE_BRACKET = ']';
	private static final char COLON = ':';
	
	private static boolean isOpenBracket(int ch) {return ch == OPEN_BRACKET;}
	private static boolean isCloseBracket(int ch) {return ch == CLOSE_BRACKET;}
	private static boolean isColon(int ch) {return ch == COLON;}
	private static boolean isOpenBrace(int ch) {return ch == OPEN_BRACE;}
	private static boolean isCloseBrace(int ch) {return ch == CLOSE_BRACE;}
	
	/**
	 * Parses the pattern into a {@link CompiledPattern}, which is evaluated
	 * against an instance of PatternContext.
	 */
	public static CompiledPattern compile( String pattern ) {
		List<PatternNode> nodes = parseNodes(pattern);
		return new CompiledPattern(nodes);
	}
	
	private static List<PatternNode> parseNodes( String pattern ){
		List<PatternNode> nodes = new ArrayList<>();
		
		StringReader reader = new StringReader(pattern);
		int ch;
		// Collects plain text and is flushed before each new node, so literals keep their place
		// between markers.
		String workstring = "";
		try {
			ch = reader.read();
			while( ch!=-1 ) {
				
				//Parse the placeholder between two curly braces (i.e., {something})
				if( isOpenBrace(ch) ) {
					if( StringUtils.isNotEmpty(workstring) ) {
						LiteralNode literal = new LiteralNode( workstring );
						nodes.add( literal );
						workstring = "";
					}
					nodes.add( parseVariable(reader) );
				}
				
				//Parse the enclosed pattern expression (i.e., [:something{other}])
				else if( isOpenBracket(ch) ) {
					if( StringUtils.isNotEmpty(workstring) ) {
						LiteralNode literal = new LiteralNode( workstring );
						nodes.add( literal );
						workstring = "";
					}
					nodes.add( parseOperatorNode(reader) );
				}else {
					workstring += (char)ch;
				}
				ch = reader.read();
			}
		} catch (IOException e) {
			StringUtils.logError("Error parsing pattern expression from "+pattern, e);
		}
		// Flushes trailing text, so "Hi {name}!" yields literal "Hi ", placeholder "name", literal
		// "!".
		if( StringUtils.isNotEmpty(workstring) ) {
			LiteralNode literal = new LiteralNode( workstring );
			nodes.add( literal );
		}
		
		return nodes;
	}
	
	private static PatternNode parseOperatorNode( StringReader reader ) throws IOException {
		String operator = "";
		boolean foundColon = false;
		// Reads the code up to the first colon. With no colon the whole rest of the input becomes
		// the code and the value stays empty.
		int ch = reader.read();
		while( ch!=-1 ) {
			if( isColon(ch) ) {
				foundColon = true;
				break;
			}
			operator += (char)ch;
			ch = reader.read();
		}
		
		String variable = "";
		// Counts nested brackets, so in "[op:a[b]c]" the value is "a[b]c". Only an unmatched ']'
		// ends the value.
		int depthCount = 0;
		boolean isClosed = false;
		ch = reader.read();
		while( ch!=-1 ) {
			if( isOpenBracket(ch) ) depthCount++;
			else if( isCloseBracket(ch) ) {
				if( depthCount>0 ) {depthCount--;}
				else {
					isClosed = true;
					break;
				}
			}
			variable += (char)ch;
			ch = reader.read();
		}
		
		Operator op = Operator.getByCode( operator.toString() );
		if( op==null ) {
			//Unknown operator: keep the original text as a literal.
			String asLiteral = '['+operator;
			asLiteral += foundColon? ':' : "";
			asLiteral += variable;
			asLiteral += isClosed? ']' : "";
			return new LiteralNode(asLiteral);
		}
		
		//Recursive call to parse any variables in the value.
		List<PatternNode> valueNodes = parseNodes(variable);
		PatternNode[] values = valueNodes.toArray(new PatternNode[valueNodes.size()]);
		
		return new OperatorNode(op, values);
	}
	
	private static PatternNode parseVariable( StringReader reader ) throws IOException {
		// No nesting: "{a{b}" gives the placeholder name "a{b".
		String variable = "";
		boolean foundEnd = false;
		int ch = reader.read();
		while( ch!=-1 ) {
			if( isCloseBrace(ch) ) {
				foundEnd = true;
				break;
			}
			variable += (char)ch;
			ch = reader.read();
		}
		//An unterminated placeholder is kept as literal text.
		return foundEnd?
				new PlaceholderNode(variable)
					: new LiteralNode(OPEN_BRACE+variable);
	}
	
}
