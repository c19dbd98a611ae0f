/*
 * Builds Log4j2 rolling-file loggers at runtime and registers them in the current LoggerContext
 * configuration. Each Initialize method first reads conf/SGConfiguration.conf for a base log
 * folder and a debug flag. It then builds a path under <base>/log/ and either reuses a started
 * appender of the same name or removes a stopped one and registers a new RollingFileAppender with
 * a non-additive LoggerConfig. InitializeLogger and InitializeLoggerWithRepoID set the single
 * log4j field returned by GetLoggerObject(), while InitializeLoggerWithKey fills a map keyed by
 * level name that info, error, warn and debug read lazily. Setup problems are written to
 * log/LoggerReport.log, and CloseAppender detaches and stops the appenders recorded in
 * m_appenderMap.
 */
package com.talvovik.SGLogger;

import com.talvovik.BDRMySQL.MySQLWrapper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.NamingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.rolling.DefaultRolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.SizeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.config.AbstractConfiguration;
import org.apache.logging.log4j.core.config.AppenderRef;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.apache.logging.log4j.spi.ExtendedLogger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SGLogger
{
		/**
		 * 20971520 bytes is 20 * 1024 * 1024, so the active file rolls over at 20 MiB. Up to
		 * m_iMaxFileCount gzip archives are kept, for example Name-1.log.gz to Name-5.log.gz.
		 */
		private long m_lMaxFileSize = 20971520;
		/**
		 * Passed as the DefaultRolloverStrategy max; SetRollerCount changes it, but only appenders
		 * built after that call use the new value.
		 */
		private int m_iMaxFileCount = 5;
		/**
		 * Given to logIfEnabled as the caller boundary, so the %F:%L location in the pattern skips
		 * SGLogger's own frames and points at the code that called info, error, warn or debug.
		 */
		private static final String FQCN = SGLogger.class.getName();
	    
		/**
		 * Base folder for every log path; when read from the config it has backslashes turned into
		 * slashes and one trailing slash removed, and when empty the paths start at "log/" under
		 * the working directory.
		 */
		String m_strConfLogPath = "";
		/**
		 * Created lazily by InitializeLogHealthChecker; most callers test it for null before
		 * writing, because WriteHealthCheckerLog dereferences it directly.
		 */
		File m_LogHealthChecker = null;
		org.apache.logging.log4j.Logger log4j = null;
		Appender appender;
		String m_strLogName = "";
		int m_iRepoID = -1;
		
		/**
		 * Keyed by the short logKeyName such as "Info", not by the dotted Log4j logger name, so
		 * info() can find its logger with a fixed key.
		 */
		private final Map<String, ExtendedLogger> m_loggerMap = new ConcurrentHashMap<>();
		/**
		 * Holds every appender this instance registered or reused, so CloseAppender can detach
		 * them all in one pass.
		 */
		private final Map<String, Appender> m_appenderMap = new ConcurrentHashMap<>();

		/**
		 * Lazily filled caches of m_loggerMap entries; volatile so a value set on one thread is
		 * seen by others, and CloseAppender resets them so the next call looks the map up again.
		 */
		private volatile ExtendedLogger m_infoLogger;
		private volatile ExtendedLogger m_errorLogger;
		private volatile ExtendedLogger m_warnLogger;
		private volatile ExtendedLogger m_debugLogger;
		
	    int repoID;
	    /**
	     * Stays 0 unless the config's DebugPrint is positive; debug() drops every message while it
	     * is 0 or less.
	     */
	    private int m_isDebugEnabled = 0;

		/**
		 * Detaches a named appender from every LoggerConfig and the root, then drops it from the
		 * configuration, so no logger still routes events to it after the next updateLoggers.
		 */
		private void RemoveAppenderFromConfiguration(Configuration config, String appenderName)
		{
		    if (config == null || appenderName == null || appenderName.isEmpty())
		        return;

		    // Names are collected first and removed in a second loop, which keeps removal out of
		    // the iteration over the logger map.
		    List<String> loggerConfigsToRemove = new ArrayList<>();
		    
		    // Remove appenderRef from each LoggerConfig
		    for (Map.Entry<String, LoggerConfig> loggerConfigEntry : config.getLoggers().entrySet())
		    {
		        LoggerConfig loggerConfig = loggerConfigEntry.getValue();
		        if (loggerConfig.getAppenders().containsKey(appenderName))
		        {
		            loggerConfig.removeAppender(appenderName);
		            loggerConfigsToRemove.add(loggerConfigEntry.getKey());
		        }
		    }
		    
		    // Remove the logger configs themselves
		    for (String loggerName : loggerConfigsToRemove)
		    {
		        // A LoggerConfig that referenced the appender is removed as a whole, so that
		        // logger name falls back to its parent config once updateLoggers runs.
		        config.removeLogger(loggerName);
		    }
		    
		    // Clean the root logger
		    LoggerConfig rootLogger = config.getRootLogger();
		    if (rootLogger != null)
		    {
		        rootLogger.removeAppender(appenderName);
		    }
		    
		    // Remove the appender from configuration if AbstractConfiguration
		    if (config instanceof AbstractConfiguration)
		    {
		        ((AbstractConfiguration) config).removeAppender(appenderName);
		    }
		}

		/**
		 * Detaches before stopping, so by the time the appender stops no LoggerConfig still points
		 * at it.
		 */
		private void CleanupAppender(Configuration config, Appender existingAppender)
		{
		    if (existingAppender == null)
		        return;

		    RemoveAppenderFromConfiguration(config, existingAppender.getName());

		    if (existingAppender.isStarted())
		        existingAppender.stop();
			}
		
		/**
		 * Builds a logger named after m_strLogName, so SetLogNameAndPath should be called first.
		 * Any exception is caught and written to the health log, leaving log4j unchanged.
		 */
		public void InitializeLogger(String a_strClientName,String a_strBackupName,String a_strHostUUID,String a_strVmUUID)
		{
			try
			{
				String logLoc = "";
				InitializeLogHealthChecker();
				// Runs after the health checker is set up so that parse errors can be recorded; it
				// may replace m_strConfLogPath with the config's LogPath.
				ParseSgConfAndGetLogPath();
				
				 if (!m_strConfLogPath.isEmpty())
				 {
					 logLoc = m_strConfLogPath;
					 logLoc += "/";
				 }
				 
				// Example: base "D:/data", client "C1", backup "B1" and log name "Agent" give
				// "D:/data/log/C1/B1/Agent.log", rolled into "D:/data/log/C1/B1/Agent-1.log.gz"
				// and onward; empty names skip their folder level.
				logLoc += "log/";
				
				 if (!a_strClientName.isEmpty())
				 {
					 logLoc += a_strClientName;
					 logLoc += "/";
				 }
				 
				
				 if (!a_strBackupName.isEmpty())
				 {
					 logLoc += a_strBackupName;
					 logLoc += "/";
				 }
				 
				 String LogFileName = logLoc + m_strLogName + ".log";
				 String truncatedLogFilePattern = logLoc + m_strLogName + "-%i.log.gz";
				 // Because the key is just the log name, two calls with the same name share one
				 // appender even if their folders differ, and the second call reuses the first
				 // file.
				 String loggerKey = m_strLogName;

				    String appenderName = "RollAppender_" + loggerKey;

				    LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
				    Configuration config = ctx.getConfiguration();

				    Appender existingAppender = config.getAppender(appenderName);
				    // A started appender of this name is reused as is, without rebuilding the
				    // layout or rollover settings, and the method returns early.
				    if (existingAppender != null)
				    {
				        if (existingAppender.isStarted())
				        {
				            appender = existingAppender;
				            log4j = LogManager.getLogger(loggerKey);
				            m_appenderMap.put(loggerKey, existingAppender);
				            return;
				        }
				        else
				        {
				            CleanupAppender(config, existingAppender);
				            // updateLoggers makes live Logger objects drop the removed config
				            // before the replacement is added.
				            ctx.updateLoggers();
				        }
				    }

				    // Prints date, thread id, level padded to 5 characters, the message, then the
				    // caller's file and line; the file and line depend on withIncludeLocation
				    // below.
				    PatternLayout layout = PatternLayout.newBuilder()
				            .withConfiguration(config)
				            .withPattern("[%d{dd-MM-yyyy HH:mm:ss}][%tid]%5p %m [%F:%L]%n")
				            .build();

				    appender = RollingFileAppender.newBuilder()
				            .setConfiguration(config)
				            .setName(appenderName)
				            .setLayout(layout)
				            .withFileName(LogFileName)
				            .withAppend(true)
				            .withFilePattern(truncatedLogFilePattern)
				            .withPolicy(SizeBasedTriggeringPolicy.createPolicy(String.valueOf(m_lMaxFileSize)))
				            .withStrategy(DefaultRolloverStrategy.newBuilder().withMax(String.valueOf(m_iMaxFileCount)).build())
				            .build();
				    
					if (appender == null) 
					{
						throw new IOException("Log Appender is Null, Hence raising exception");
					}
					
					// The appender is started and checked before it is added, so a failure leaves
					// the configuration untouched.
					appender.start();
					
					if(appender.isStarted() == false)
					 {
						 throw new IOException("Log Appender is not getting started, Hence raising exception");
					 }
					
					config.addAppender(appender);

				// Create logger with level INFO
				AppenderRef ref = AppenderRef.createAppenderRef(appenderName, null, null);
				
				AppenderRef[] refs = { ref };
				// Additivity false keeps these events out of the root logger's appenders; level
				// INFO drops debug and trace calls made through log4j.
				LoggerConfig loggerConfig = LoggerConfig.newBuilder()
			            .withAdditivity(false)
			            .withLevel(Level.INFO)
			            .withLoggerName(loggerKey)
			            .withIncludeLocation("true")
			            .withConfig(config)
			            .withRefs(refs)
			            .build();
				
				// The AppenderRef only names the appender; addAppender binds the actual instance
				// so events reach it without a later lookup by name.
				loggerConfig.addAppender(appender, null, null);
				config.addLogger(loggerKey, loggerConfig);
				// Without updateLoggers, a Logger already obtained for this name would keep its
				// old config and miss the new appender.
				ctx.updateLoggers();

				log4j = LogManager.getLogger(loggerKey);
				m_appenderMap.put(loggerKey, appender);
				
				if(log4j == null)
				{
					throw new IOException("Logger Object is null, Hence raising exception");
				}
				
				if (m_LogHealthChecker != null) 
				{
					WriteHealthCheckerLog("Logger Module is started");
				}
			}
			catch(IOException e)
			{
				if (m_LogHealthChecker != null) 
				{
					WriteHealthCheckerLog("Exception occured in Initialize logger module : "+ e.getMessage());
				}
			}
			catch(Exception e)
			{
				if (m_LogHealthChecker != null) 
				{
					WriteHealthCheckerLog("Exception occured in Initialize logger module : "+ e.getMessage());
				}
			}
		}
		
		/**
		 * Resolves the client and backup folder names for a repository from the database, then
		 * builds a logger keyed "Repo_<repoID>". Unlike InitializeLogger, database exceptions
		 * propagate, and appender failures return after a health-log entry.
		 */
		public void InitializeLoggerWithRepoID(String a_strFolderName,int repoID,int port)
		{
			m_iRepoID = repoID;
			
			String l_strClientName = "";
			String l_strBackupName = "";
			
			InitializeLogHealthChecker();
			ParseSgConfAndGetLogPath();
			
			 MySQLWrapper mySQL = new MySQLWrapper();
			 TreeMap<String,String> backupAndClientMap = new TreeMap<String,String>();
			 
			 try
			 {
				 // DBPort is a static field, so the port is set before Initialize and is shared by
				 // every MySQLWrapper in the process.
				 MySQLWrapper.DBPort = port;
				 mySQL.Initialize("", 0);
				 backupAndClientMap = mySQL.GetBackupAndClientNameUsingRepoID(repoID);
			 }
			 finally
			 {
				 // Finalize runs even when the lookup throws, so the connection setup from
				 // Initialize is always released before any exception leaves.
				 mySQL.Finalize();
			 }
			 
			 // The TreeMap iterates in key order, so with several rows the last, greatest backup
			 // name and its client win; an empty map leaves both names empty and skips those
			 // folder levels.
			 for (String key : backupAndClientMap.keySet())
			 {
				 l_strBackupName = key;
				 l_strClientName = backupAndClientMap.get(key);
			 }
			 
			String logLoc = "";
	
		    if (!m_strConfLogPath.isEmpty())
		    {
		    	logLoc = m_strConfLogPath;
		    	logLoc += "/";
			}
		    
		    logLoc += "log/";
			    
		    if (!l_strClientName.isEmpty())
		    {
		    	logLoc += l_strClientName;
		    	logLoc += "/";
			}
		    		    			    
			if (!l_strBackupName.isEmpty())
			{
				logLoc += l_strBackupName;
				logLoc += "/";
			}

			// The caller's folder goes below client and backup, for example
			// "D:/data/log/C1/B1/Sub/Agent.log".
			if (!a_strFolderName.isEmpty())
			{
				logLoc += a_strFolderName;
				logLoc += "/";
			}
			
			String LogFileName = logLoc + m_strLogName + ".log";
			String truncatedLogFilePattern = logLoc + m_strLogName + "-%i.log.gz";
			// Example: repoID 7 gives logger "Repo_7" and appender "RollAppender_Repo_7", so
			// repositories get separate loggers even when their files share a folder.
			String loggerKey = "Repo_" + repoID;

			LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
			Configuration config = ctx.getConfiguration();

			String appenderName = "RollAppender_" + loggerKey;
			Appender existingAppender = config.getAppender(appenderName);
			if (existingAppender != null)
			{
			    if (existingAppender.isStarted())
			    {
			        appender = existingAppender;
			        log4j = LogManager.getLogger(loggerKey);
			        m_appenderMap.put(loggerKey, existingAppender);
			        return;
			    }
			    else
			    {
			        CleanupAppender(config, existingAppender);
			        ctx.updateLoggers();
			    }
			}

			PatternLayout layout = PatternLayout.newBuilder()
			        .withConfiguration(config)
			        .withPattern("[%d{dd-MM-yyyy HH:mm:ss}][%tid]%5p %m [%F:%L]%n")
			        .build();

			appender = RollingFileAppender.newBuilder()
					 .setConfiguration(config)
					 .setName(appenderName)
					 .setLayout(layout)
					 .withFileName(LogFileName)
					 .withAppend(true)
			         .withFilePattern(truncatedLogFilePattern)
			         .withPolicy(SizeBasedTriggeringPolicy.createPolicy(String.valueOf(m_lMaxFileSize)))
			         .withStrategy(DefaultRolloverStrategy.newBuilder()
			                 .withMax(String.valueOf(m_iMaxFileCount))
			                 .build())
			         .build();
			
			// Failures here return without throwing; log4j keeps its earlier value, which is null
			// on a fresh instance.
			if(appender == null)
			{
				WriteHealthCheckerLog("Appender is Null");
				
				return;
				
			}
			
			appender.start();
			
			if(!appender.isStarted()) 
			{
		        WriteHealthCheckerLog("Appender start failed for logger key: " + loggerKey);
		        return;
		    }
			
			config.addAppender(appender);

			AppenderRef ref = AppenderRef.createAppenderRef(appenderName, null, null);
			
			AppenderRef[] refs = { ref };
			LoggerConfig loggerConfig = LoggerConfig.newBuilder()
		            .withAdditivity(false)
		            .withLevel(Level.INFO)
		            .withLoggerName(loggerKey)
		            .withIncludeLocation("true")
		            .withConfig(config)
		            .withRefs(refs)
		            .build();
			
			loggerConfig.addAppender(appender, null, null);
			config.addLogger(loggerKey, loggerConfig);
			ctx.updateLoggers();

			log4j = LogManager.getLogger(loggerKey);
			m_appenderMap.put(loggerKey, appender);
		}
		
		/**
		 * Returns the logger set by InitializeLogger or InitializeLoggerWithRepoID, or null when
		 * neither succeeded, recording the null case in the health log.
		 */
		public Logger GetLoggerObject()
		{
			if(log4j == null && m_LogHealthChecker != null)
			{
				WriteHealthCheckerLog("Logger object is empty, Hence Returning null object");
			}
			
			return log4j;
		}
		
		/**
		 * The path set here is replaced when a later Initialize call finds a Log element with
		 * LogPath in the config.
		 */
		public void SetLogNameAndPath(String a_strLogName,String a_strConfLogPath)
		{
			m_strLogName = a_strLogName;
			m_strConfLogPath = a_strConfLogPath;
			
			if(m_LogHealthChecker != null)
			{
				WriteHealthCheckerLog("Setting log path to: " + m_strConfLogPath);
			}
		}
		
		public void SetLogPath(String logPath)
		{
			m_strConfLogPath = logPath;
		}
		
		
	    
	    /**
	     * Empty file name means the shared "Common" log, which keeps 10 rolled archives instead of
	     * 5; the roller count must be set before InitializeAllLogger builds the appenders.
	     */
	    public static SGLogger GetLoggerObject(String a_logLoc,String a_logFileName)
	    {
	    	SGLogger l_logger = new SGLogger();
	    	
	    	if(a_logFileName.isEmpty())
	    	{
	    		l_logger.SetRollerCount(10);
	    	}
	    	l_logger.InitializeAllLogger(a_logLoc,a_logFileName);
	    	
	    	return l_logger;
	    }
	    
	    /**
	     * Exceptions, including a missing file or a non-numeric DebugPrint, go to the health log;
	     * settings read before the failure stay applied, since the Log element is handled before
	     * Debug.
	     */
	    public void ParseSgConfAndGetLogPath()
		{
	    	String LogPath = "";
			
			try
			{
				// Resolved against the working directory, as is the health log.
				File xmlConfFile = new File("conf/SGConfiguration.conf");
		        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		        // Do not resolve external entities in the configuration file
		        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		        dbFactory.setExpandEntityReferences(false);
		        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		        Document doc = dBuilder.parse(xmlConfFile);
		        
		        Element dbEle = (Element)doc.getElementsByTagName("StoreGrid").item(0);
		        if(dbEle != null)
		        {
		        	dbEle.getAttribute("ID");
		        }
		        
		        dbEle = (Element)doc.getElementsByTagName("Log").item(0);
		        if(dbEle != null)
		        {
		        	LogPath = dbEle.getAttribute("LogPath");
		        	// Example: "D:\data\" becomes "D:/data/" and then "D:/data"; only one trailing
		        	// slash is removed.
		        	LogPath = LogPath.replace("\\", "/");
		        	
		        	if(LogPath.endsWith("/"))
		        		LogPath = LogPath.substring(0, LogPath.length()-1);
		        	
		        	SetLogPath(LogPath);
		        }
		        
		        Element debugElem = (Element)doc.getElementsByTagName("Debug").item(0);
		        if(debugElem != null)
		        {
		        	// An empty or missing DebugPrint attribute makes parseInt throw, which skips
		        	// the debug flag and lands in the catch below.
		        	int debugPrint = Integer.parseInt(debugElem.getAttribute("DebugPrint"));
		        	
		        	// Values of 0 or less leave the current flag as it is, so a flag turned on by
		        	// an earlier parse stays on.
		        	if(debugPrint > 0)
		        	{
		        		m_isDebugEnabled = debugPrint;
		        	}
		        }
			}
			catch (Exception e)
			{
				if(m_LogHealthChecker != null)
				{
					WriteHealthCheckerLog("Exception in ParseSgConfAndGetLogPath : " + e.getMessage());
				}
			}
		}
	    
	    /**
	     * Detaches and stops every recorded appender and clears all caches, so a later Initialize
	     * call on this instance rebuilds loggers from scratch.
	     */
	    public void CloseAppender() 
	    {
	        if (log4j != null)
	        {
	            // Logged before the appenders are removed so the message still reaches the file.
	            log4j.info("Closing log appenders");
	        }

	        LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
	        Configuration config = ctx.getConfiguration();

	        for (Appender l_appender : m_appenderMap.values())
	        {
	            if (l_appender != null) 
	            {
	                CleanupAppender(config, l_appender);
	            }
	        }

	        ctx.updateLoggers();
	        m_appenderMap.clear();
	        m_loggerMap.clear();

	        m_infoLogger = null;
	        m_errorLogger = null;
	        m_warnLogger = null;
	        m_debugLogger = null;
	        appender = null;
	    }

		/**
		 * The file object is made once per instance; it does not create the file or folder,
		 * WriteHealthCheckerLog does that.
		 */
		public void InitializeLogHealthChecker()
		{
			if(m_LogHealthChecker == null)
			{
					m_LogHealthChecker = new File("log/LoggerReport.log");
			}
		}
		
		public void WriteHealthCheckerLog(String log)
		{
			// FileWriter does not create missing folders, so a fresh working directory needs log/.
			m_LogHealthChecker.getAbsoluteFile().getParentFile().mkdirs();
			
			// Opened in append mode and closed after each entry, so each line is on disk when the
			// method returns. An IOException is dropped and never reaches the caller.
			try (BufferedWriter writer = new BufferedWriter(new FileWriter(m_LogHealthChecker, true))) 
			{
				writer.flush();
			    writer.write("[" + LocalDateTime.now() + "] " + log);
				writer.newLine();       
	        } 
			catch (IOException e) 
			{
				
	        }
			
		}
		
	    /**
	     * Registers one logger per logKeyName; a second call with a key already in m_loggerMap
	     * returns at once, even if the location or file name differ.
	     */
	    public void InitializeLoggerWithKey(String logKeyName, String logLocation, String fileName) 
	    {
	        try 
	        {
	            // The lock makes the containsKey check and the registration one step, so two
	            // threads cannot build duplicate appenders for the same key.
	            synchronized (this) 
	            {
	                if (m_loggerMap.containsKey(logKeyName)) return;

	                InitializeLogHealthChecker();
	                ParseSgConfAndGetLogPath();

	                // Example: key "Info", location "CloudOperations/Upload" and file "Common"
	                // give logger "Info.CloudOperations.Upload.Common", file
	                // "<base>/log/CloudOperations/Upload/Common.log" and archives
	                // "Common-%i.log.gz".
	                String loggerKey = logKeyName + "." + logLocation.replace("\\", ".").replace("/", ".") + "." + fileName;
	                String basePath = m_strConfLogPath.isEmpty() ? "" : m_strConfLogPath + "/";
	                String logDir = basePath + "log/" + logLocation;
	                String logFile = logDir + "/" + fileName + ".log";
	                String rollover = logDir + "/" + fileName + "-%i.log.gz";

	                LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
	                Configuration config = ctx.getConfiguration();

	                String appenderName = "RollAppender_" + loggerKey;
	                Appender existingAppender = config.getAppender(appenderName);

	                if (existingAppender != null) 
	                {
	                    if (existingAppender.isStarted()) 
	                    {
	                        ExtendedLogger existingLogger = (ExtendedLogger) LogManager.getLogger(loggerKey);
	                        // A started appender is reused and recorded under logKeyName, so
	                        // info() and the other methods find it without building a new one.
	                        m_loggerMap.put(logKeyName, existingLogger);
	                        m_appenderMap.put(logKeyName, existingAppender);
	                        return;
	                    } 
	                    else 
	                    {
	                        CleanupAppender(config, existingAppender);
	                    }
	                }

	                PatternLayout layout = PatternLayout.newBuilder()
	                        .withConfiguration(config)
	                        .withPattern("[%d{dd-MM-yyyy HH:mm:ss}][%tid]%5p %m [%F:%L]%n")
	                        .build();

	                RollingFileAppender appender = RollingFileAppender.newBuilder()
	                        .setConfiguration(config)
	                        .setName(appenderName)
	                        .setLayout(layout)
	                        .withFileName(logFile)
	                        .withAppend(true)
	                        .withFilePattern(rollover)
	                        .withPolicy(SizeBasedTriggeringPolicy.createPolicy(String.valueOf(m_lMaxFileSize)))
	                        .withStrategy(DefaultRolloverStrategy.newBuilder()
	                                .withMax(String.valueOf(m_iMaxFileCount))
	                                .build())
	                        .build();

	                if (appender == null)
	                {
	                    throw new IOException("Log Appender is null.");
	                }

	                appender.start();
	                
					if (!appender.isStarted()) {
						throw new IOException("Log Appender failed to start.");
					}

		            config.addAppender(appender);

		         // Create logger with level ALL
					AppenderRef ref = AppenderRef.createAppenderRef(appenderName, null, null);
					// Level ALL lets every event through; debug filtering is done by
					// m_isDebugEnabled in debug() instead.
					LoggerConfig loggerConfig = LoggerConfig.newBuilder()
				            .withAdditivity(false)
				            .withLevel(Level.ALL)
				            .withLoggerName(loggerKey)
				            .withIncludeLocation("true")
				            .withConfig(config)
				            .withRefs(new AppenderRef[] { ref })
				            .build();

				    // Add appender and configure
				    loggerConfig.addAppender(appender, null, null);
				    config.addLogger(loggerKey, loggerConfig);
				    ctx.updateLoggers();

				    ExtendedLogger logger = (ExtendedLogger) LogManager.getLogger(loggerKey);
	                m_loggerMap.put(logKeyName, logger);
	                m_appenderMap.put(logKeyName, appender);
	            }
	        } 
	        catch (Exception e) 
	        {
	            if (m_LogHealthChecker != null) 
	            {
	                WriteHealthCheckerLog("Exception in InitializeLoggerWithKey : " + e.getMessage());
	            }
	        }
	    }

	    /**
	     * Returns null for a key never registered or after CloseAppender cleared the map.
	     */
	    public ExtendedLogger GetLoggerObject(String logKeyName) 
	    {
	        return m_loggerMap.getOrDefault(logKeyName, null);
	    }

	    /**
	     * Messages are dropped silently when no "Info" logger was registered, for example before
	     * InitializeAllLogger; params fill "{}" placeholders in the message.
	     */
	    public void info(String message, Object... params) 
	    {
	        if (m_infoLogger == null) 
	        {
	            m_infoLogger = GetLoggerObject("Info");
	        }

	        if (m_infoLogger == null) 
	        {
	            return;
	        }

	        m_infoLogger.logIfEnabled(FQCN, Level.INFO, null, message, params);
	    }

	    public void error(String message, Object... params) 
	    {
	        if (m_errorLogger == null) 
	        {
	            m_errorLogger = GetLoggerObject("Error");
	        }

	        if (m_errorLogger == null) 
	        {
	            return;
	        }

	        m_errorLogger.logIfEnabled(FQCN, Level.ERROR, null, message, params);
	    }
	    
	    /**
	     * Uses String.valueOf, so a null param is logged as "null" rather than throwing.
	     */
	    public void error(Object param) 
	    {
	        if (m_errorLogger == null) 
	        {
	            m_errorLogger = GetLoggerObject("Error");
	        }

	        if (m_errorLogger == null) 
	        {
	            return;
	        }

	        m_errorLogger.logIfEnabled(FQCN, Level.ERROR, null, String.valueOf(param));
	    }


	    public void debug(String message, Object... params) 
	    {
	        // The flag is checked before the lookup, so with debug off no logger is fetched or
	        // cached.
	        if (m_isDebugEnabled <= 0) return;

	        if (m_debugLogger == null) 
	        {
	            m_debugLogger = GetLoggerObject("Debug");
	        }

	        if (m_debugLogger == null) 
	        {
	            return;
	        }

	        m_debugLogger.logIfEnabled(FQCN, Level.DEBUG, null, message, params);
	    }

	    public void warn(String message, Object... params)
	    {
	        if (m_warnLogger == null) 
	        {
	            m_warnLogger = GetLoggerObject("Warn");
	        }

	        if (m_warnLogger == null) 
	        {
	            return;
	        }

	        m_warnLogger.logIfEnabled(FQCN, Level.WARN, null, message, params);
	    }
	    
	    /**
	     * Registers the four level loggers under one folder; info goes to the named file or
	     * "Common", while error, warn and debug go to files named "Error", "Warn" and "Debug".
	     */
	    public void InitializeAllLogger(String a_logLoc,String a_logName)
	    {
	    	String l_logName = "";
	    	
	    	if(!a_logName.isEmpty())
	    		l_logName = a_logName;
	    	else
	    		l_logName = SGLoggerConstants.COMMON_LOG;
	    	
	    	InitializeLoggerWithKey(SGLoggerConstants.INFO,a_logLoc,l_logName);
	    	InitializeLoggerWithKey(SGLoggerConstants.ERROR,a_logLoc,SGLoggerConstants.ERROR);
	    	InitializeLoggerWithKey(SGLoggerConstants.WARN,a_logLoc,SGLoggerConstants.WARN);
	    	InitializeLoggerWithKey(SGLoggerConstants.DEBUG,a_logLoc,SGLoggerConstants.DEBUG);
	    }
	    
	    /**
	     * Call before the Initialize methods; appenders already built keep their old limit.
	     */
	    public void SetRollerCount(int newCount)
	    {
	    	m_iMaxFileCount = newCount;
	    }
	    
	    /**
	     * Runs InitializeLogger with empty names, which writes under "<base>/log/" using the
	     * current m_strLogName.
	     */
	    public static void main(String[] args) throws NamingException 
		{
			SGLogger l_oSGLogger = new SGLogger();
			l_oSGLogger.InitializeLogger("", "","","");
		}
}
