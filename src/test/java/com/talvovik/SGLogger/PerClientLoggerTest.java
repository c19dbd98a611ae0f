/*
 * Checks that InitializeLogger places the named log under LogPath/log/client/backup. Also checks
 * that a second instance with the same log name writes into the appender that is already started.
 */
package com.talvovik.SGLogger;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * Job 2: SetLogNameAndPath, InitializeLogger and GetLoggerObject.
 */
class PerClientLoggerTest
{
	@Test
	void WritesPatternLinesUnderClientAndBackupThroughOneAppender() throws Exception
	{
		TestFiles.WriteConf("client", "0");
		SGLogger l_first = new SGLogger();
		l_first.SetLogNameAndPath("PerClient", "");
		l_first.InitializeLogger("c1", "b1", "host", "vm");
		l_first.GetLoggerObject().info("first");
		
		// The started appender is reused, so its file stays c1/b1 even for other names
		SGLogger l_second = new SGLogger();
		l_second.SetLogNameAndPath("PerClient", "");
		l_second.InitializeLogger("c2", "b2", "host", "vm");
		l_second.GetLoggerObject().info("second");
		l_first.CloseAppender();
		
		String l_strLog = TestFiles.Read("client/log/c1/b1/PerClient.log");
		// The first line must hold a bracketed two-two-four digit date with its time, a bracketed
		// number, the level, the message, and the calling file with its line number.
		assertTrue(l_strLog.matches("(?s)\\[\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d\\]\\[\\d+\\] INFO first \\[PerClientLoggerTest\\.java:\\d+\\]\n.*"), l_strLog);
		assertTrue(l_strLog.contains(" INFO second [PerClientLoggerTest.java:"), l_strLog);
		assertFalse(new File("client/log/c2").exists());
	}
}
