/*
 * Parses a byte-array margin response into attributes, an XML block, named file contents and
 * per-file errors. parse() runs a state machine: START reads a command line, XML_LOAD copies a
 * block of announced length, FILE reads a header line with filename and msglen and then that many
 * bytes, and END finishes. All steps share the cursor position and the pending block length
 * msgLength, which the readers advance and each step resets. Construct with the bytes, call
 * parse() once, then use the getters.
 */
package com.ib.risknav.odm.briefmargin;

import com.ib.jolt.util.Maps;
import com.ib.jolt.util.Strings;
import com.ib.jolt.util.log.LogWriter;

import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class BriefMarginResponseParserWithFiles {

	private final static String BASE64_ENCODING = "base64";
	
	private enum ParserState {
		START, // the position is at the beginning of the data
		FILE, // the position is at the beginning of a file content
		END,  // we read all data and we can finish
		XML_LOAD; // the position is at the beginning of XML content
	}
	
	private ParserState state = ParserState.START;
	/**
	 * Shared read cursor into content; readLine and readContent advance it, and setState may
	 * rewind it or set it to -1.
	 */
	private int position;
	/**
	 * Length of the next block for readContent; -1 means no block is pending.
	 */
	private int msgLength;
	
	/**
	 * Number of parts from the parts attribute; stays -1 when none is given, so hasParts returns
	 * false.
	 */
	private int partCount = -1;
	
	private final byte[] content;
	private byte[] xmlContent = null;
	private final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, String> fileErrors = new HashMap<>();
	private final Map<String, String> attributes = new TreeMap<>(MarginResponse.IGNORE_CASE_KEY_COMPARATOR);
	
	/**
	 * Counts consumed parts with the XML block included: with parts=3, the XML and two files bring
	 * it to 3 and parsing ends.
	 */
	private int filesRead = 0;
	
	public BriefMarginResponseParserWithFiles(byte[] con) {
		position = 0;
		msgLength = -1;
		content = con;
	}
	
	public void parse() {
		
		int contentLength = content.length;
		
		while(position < contentLength) {
			switch (state) {
			case START:
				parseCommandLine(readLine(content), content);
				break;
			case XML_LOAD:
				parseLine(content);
				break;
			case FILE:
				parseFileHeader(readLine(content), content);
				break;
			default:
				LogWriter.Error(this, "Default state!");
				// an unknown state finishes parsing like END
			case END:
				// setState(END, -1) leaves position at -1, so the loop makes one more pass into
				// this branch; adjustParamsIfNeeded runs and moving to contentLength then exits
				// the loop.
				position = contentLength;
				MarginResponse.adjustParamsIfNeeded(attributes);
				break;
			}
		}
	}
	
	private void parseFileHeader(String data, byte[] dataTotal) {
		data = data.trim();
		if (data.isEmpty()) {
			LogWriter.Warn(this, "Read an empty line instead of a file header!", data, position);
			// read the next line as the header
			data = readLine(dataTotal);
		}
		Map<String, String> map = Maps.newHashMap(2);
		MarginResponse.parseAttributesFromLine(data, map);
		String fileName = map.get("filename");
		
		String len = map.get("msglen");
		// A header missing either key leaves state FILE with position after that line, so the next
		// pass reads the following line as a header.
		if (fileName != null && len != null) {
			msgLength = Integer.parseInt(len.trim());
			byte[] content = readContent(dataTotal);
			// A short read leaves position where it was; the error is recorded, nothing goes into
			// files, and the part still counts.
			if (content == null) {
				fileErrors.put(fileName, "LessBytesThenSpecified");
			} else {
				// The encoding match is case-sensitive; if decoding fails, the raw bytes are still
				// stored below next to the error.
				if (BASE64_ENCODING.equals(map.get("encoding"))){
					try {
						content = Base64.getMimeDecoder().decode(new String(content));
					} catch (IllegalArgumentException e) {
						// to performance: String toString() must be call only if an error occur!
						LogWriter.Error(this, "Not base64 content!", data, e, new String(dataTotal));
						fileErrors.put(fileName, "NotBase64Content");
					}
				}
				// A repeated file name replaces the earlier entry.
				files.put(fileName, content);
			}
			
			filesRead++;
			if (filesRead >= partCount) {
				setState(ParserState.END, -1);
			} else {
				setState(ParserState.FILE, position);
			}
		
		}
		msgLength = -1;
	}
	
	private void parseLine(byte[] dataTotal) {
		byte[] line = readContent(dataTotal);
		if (line != null) {
			String data = new String(line);
			if (data.startsWith("<?xml")) {
				xmlContent = line;
				// The XML counts as one part, so FILE follows only when more than one part was
				// announced.
				if (partCount > 1) {
					setState(ParserState.FILE, position);
					filesRead++;
				} else {
					setState(ParserState.END, -1);
				}
			} else if (data.startsWith("filename")){
				// Rewinds by the block length so the FILE state reads this block's start as a
				// header line.
				setState(ParserState.FILE, position- line.length);
			}
		} else {
			setState(ParserState.END, -1);
		}
		// For any other block the state stays XML_LOAD, and this reset makes the next readContent
		// fail, which ends parsing.
		msgLength = -1;
	}
	
	private void parseCommandLine(String data, byte[] dataTotal) {
		data = data.trim();
		
		// test if we have a NOK xml from the server
		if (Strings.startsWithIgnoreCase(data, "<xml><result>NOK")) {
			
			// A NOK reply is parsed from the whole input, not just the first line.
			String content = new String(dataTotal);
			MarginResponse.parseXMLNOK(content, attributes);
			
			setState(ParserState.END, -1);
			
			return;
		}

		if (data.startsWith("cmd") || Strings.startsWithIgnoreCase(data, "info")) {
			boolean hasError = MarginResponse.parseAttributesFromLine(data, attributes);
			
			if (Strings.startsWithIgnoreCase(data, "info")) {
				attributes.putIfAbsent("cmd", "OK");
			}
			
			if (hasError) {
				LogWriter.Warn(this, "Commandline has one or more invalid entries", "'" + data + "'");
				String error = attributes.get("error");
				if (error == null) {
					attributes.put("cmd", "NOK");
					attributes.put("error", "Invalid response command: '" + data + "'");
				}
			}
			
			// With parts but no msglen the state stays START, so the next line is read as a
			// command line; without parts the whole input becomes the XML.
			String partsStr = attributes.get("parts");
			if (partsStr != null) {
				partCount = Integer.parseInt(partsStr);
				String msgLen = attributes.get("msglen");
				if (msgLen != null) {
					msgLength = Integer.parseInt(msgLen.trim());
					setState(ParserState.XML_LOAD, position);
				}
			}
			else {
				this.xmlContent = dataTotal;
				setState(ParserState.END, -1);
			}
		} else if (data.startsWith("<?xml")){
			// A response that starts directly with XML is loaded whole from offset 0.
			msgLength = dataTotal.length;
			setState(ParserState.XML_LOAD, 0);
		}
	}
	
	public boolean hasParts() {
		return partCount > 0;
	}
	
	public byte[] getXmlContent() {
		return this.xmlContent;
	}
	
	public Map<String, String> getAttributes() {
		return attributes;
	}
	
	public Map<String, byte[]> getFiles() {
		return Collections.unmodifiableMap(files);
	}
	
	public Map<String, String> getFileErrors() {
		return Collections.unmodifiableMap(fileErrors);
	}
	
	private void setState(ParserState state, int pos) {
		this.state = state;
		this.position = pos;
	}
	
	/**
	 * Returns the bytes before the next '\n' and moves past it; with no newline, position ends at
	 * length+1 and the loop stops. A trailing '\r' is removed by the callers' trim.
	 */
	private String readLine(byte[] dataTotal) {
		int i = position;
		
		while(i < dataTotal.length && dataTotal[i] != '\n') {
			i++;
		}
		
		byte[] data = new byte[i - position];
		System.arraycopy(dataTotal, position, data, 0, data.length);
		
		String res = new String(data);
		
		position = i + 1;
		return res;
	}
	
	private byte[] readContent(byte[] dataTotal) {
		byte[] data;
		
		// For example, with 100 bytes, position 40 and msgLength 60 the copy succeeds, while
		// msgLength 61 fails.
		if (msgLength >= 0 && position >= 0 && position <= dataTotal.length
				&& msgLength <= dataTotal.length - position) {
			data = new byte[msgLength];
			System.arraycopy(dataTotal, position, data, 0, data.length);
			position += data.length;
		} else {
			// to performance: String toString() must be call only if an error occur!
			LogWriter.Error(this, "Not enough content!", position, msgLength, dataTotal.length, new String(dataTotal));
			return null;
		}
		
		return data;
	}
}
