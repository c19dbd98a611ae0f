/*
 * Checks how the Log and Debug elements of the conf drive the log location. A LogPath with
 * backslashes overrides the path given to SetLogNameAndPath, and a non-numeric DebugPrint still
 * leaves LogPath in effect.
 */
package com.talvovik.SGLogger;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * Job 5: conf/SGConfiguration.conf's Log and Debug elements.
 */
class SettingsTest
{
	/**
	 * The client and backup are empty, so this also checks that job 2 skips their segments.
	 */
	@Test
	void BackslashLogPathWinsOverSetPath() throws Exception
	{
		// The Java literal is set\tings\ with real backslashes, which the logger turns into
		// slashes, giving set/tings/log.
		TestFiles.WriteConf("set\\tings\\", "0");
		SGLogger l_logger = new SGLogger();
		l_logger.SetLogNameAndPath("Settings", "ignored");
		l_logger.InitializeLogger("", "", "", "");
		l_logger.GetLoggerObject().info("line");
		l_logger.CloseAppender();
		
		assertTrue(TestFiles.Read("set/tings/log/Settings.log").contains("INFO line"));
		assertFalse(new File("ignored").exists());
	}
	
	@Test
	void BadDebugPrintKeepsLogPath() throws Exception
	{
		TestFiles.WriteConf("badDebug", "x");
		SGLogger l_logger = SGLogger.GetLoggerObject("Loc", "");
		l_logger.info("line");
		l_logger.CloseAppender();
		
		assertTrue(TestFiles.Read("badDebug/log/Loc/Common.log").contains("INFO line"));
	}
}
