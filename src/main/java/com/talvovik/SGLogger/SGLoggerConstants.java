/*
 * String constants for the logging code: log file names, the four logger keys SGLogger registers
 * and looks up, and path fragments for folders.
 */
package com.talvovik.SGLogger;

public final class SGLoggerConstants 
{
	public static final String UPLOAD_LOG = "Upload";
	public static final String DELETE_LOG = "Delete";
	public static final String UNKNOWN_LOG = "Unknown";
	public static final String COMMON_LOG = "Common";
	
	/**
	 * These four values match the literal keys that info, error, debug and warn look up in
	 * SGLogger's logger map, so changing one breaks that lookup.
	 */
	public static final String INFO = "Info";
	public static final String ERROR = "Error";
	public static final String DEBUG = "Debug";
	public static final String WARN = "Warn";
	
	public static final String VACCUM = "Vacuum";
	
	public static final String JAVA_LOG_PATH = "CloudOperations";
	
	public static final String CACHE = "/CacheBackup/";
	public static final String CACHELESS = "/CacheLessBackup/";
}
