/*
 * Checks that CloseAppender stops both the single named log and the per-level logs until
 * InitializeAllLogger runs again. Also checks that the named log rolls over into a gzip file once
 * it passes 20971520 bytes.
 */
package com.talvovik.SGLogger;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * Jobs 6 and 8: CloseAppender, and rolling over at 20 MiB.
 */
class CloseAndRollTest
{
	@Test
	void CloseWritesLastLineAndSilencesUntilInitializedAgain() throws Exception
	{
		TestFiles.WriteConf("close", "1");
		SGLogger l_logger = new SGLogger();
		l_logger.SetLogNameAndPath("CloseLog", "");
		l_logger.InitializeLogger("", "", "", "");
		l_logger.InitializeAllLogger("Loc", "");
		l_logger.GetLoggerObject().info("before");
		l_logger.CloseAppender();
		
		l_logger.GetLoggerObject().info("after");
		l_logger.info("after");
		l_logger.error("after");
		l_logger.warn("after");
		l_logger.debug("after");
		
		// trim drops the trailing newline, so the closing notice must be the file's last line,
		// with nothing logged after it.
		assertTrue(TestFiles.Read("close/log/CloseLog.log").trim().matches("(?s).* INFO Closing log appenders \\[[^\n]*"));
		for(String l_strName : new String[] { "Common", "Error", "Warn", "Debug" })
		{
			assertFalse(TestFiles.Read("close/log/Loc/" + l_strName + ".log").contains("after"));
		}
		
		l_logger.InitializeAllLogger("Loc", "");
		l_logger.info("again");
		l_logger.CloseAppender();
		assertTrue(TestFiles.Read("close/log/Loc/Common.log").contains("INFO again"));
	}
	
	@Test
	void RollsOverPast20MiB() throws Exception
	{
		TestFiles.WriteConf("roll", "0");
		SGLogger l_logger = new SGLogger();
		l_logger.SetLogNameAndPath("Roll", "");
		l_logger.InitializeLogger("", "", "", "");
		String l_strLine = "x".repeat(1024);
		
		// 21 × 1024 lines of 1024 characters make 22020096 bytes of message text alone. That is
		// past the 20971520-byte limit, so at least one rollover must happen.
		for(int i = 0; i < 21 * 1024; i++)
		{
			l_logger.GetLoggerObject().info(l_strLine);
		}
		l_logger.CloseAppender();
		
		assertTrue(new File("roll/log/Roll-1.log.gz").exists());
		assertTrue(new File("roll/log/Roll.log").length() < 20971520);
	}
}
