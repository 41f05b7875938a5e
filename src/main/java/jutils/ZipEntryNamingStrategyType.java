package jutils;

import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;

public enum ZipEntryNamingStrategyType
{
	/**
	 * getStrategy(Path) checks the constants' matchers in declaration order, so this one is tried
	 * first.
	 */
	VM_OPTIONS_FILE("**.vmoptions", new Instrument2()), // for java virtual machine options files (.vmoptions)
	FILENAME(null, path -> {
		if(path==null) return "";
		
		// A root path has no name elements and gets an empty name.
		if(path.getNameCount()<1) return "";
		
		return path.getFileName().toString();
	}),
	PARENT_DIR_FILENAME(null, path -> {
		if(path==null) return "";
		
		int nameCount = path.getNameCount();
		if(nameCount >= 2)
		{
			// The last two elements are joined with '/' on every platform. For example, a/b/c.txt
			// gives b/c.txt.
			return path.subpath(nameCount-2, nameCount).toString().replace('\\', '/');
		}
		else if(nameCount == 1)
			return path.getFileName().toString();
		
		return "";
	});
	
	private final PathMatcher m_matcher;
	private final NamingStrategy m_strategy;
	
	private ZipEntryNamingStrategyType(String pathPattern, NamingStrategy strategy)
	{
		m_matcher = pathPattern == null ? null : FileSystems.getDefault().getPathMatcher("glob:"+pathPattern);
		this.m_strategy = strategy;
	}
	
	public NamingStrategy getStrategy()
	{
		return m_strategy;
	}
	
	/**
	 * 
	 * @param path
	 *            relative path to the file or dir whose name is generated
	 * @return {@linkplain NamingStrategy naming strategy} to generate the proper
	 *         name.
	 */
	public static NamingStrategy getStrategy(Path path)
	{
		// The first constant whose matcher matches wins. Otherwise directories fall back to
		// parent/name and everything else to the bare file name.
		for(ZipEntryNamingStrategyType type : values())
		if(type.m_matcher != null && type.m_matcher.matches(path))
		return type.m_strategy;
		
		// Files.isDirectory checks the file system, so a relative path resolves against the
		// working directory.
		if(Files.isDirectory(path))	return PARENT_DIR_FILENAME.m_strategy;
		
		return FILENAME.getStrategy();
	}
}
