/*
 * Uses the static GetLoggerObject factory to check that each level lands in its own file under
 * log/Loc and that the first location given for a key sticks. Also checks that debug lines are
 * dropped when DebugPrint is 0.
 */
package com.talvovik.SGLogger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * Job 4: the static GetLoggerObject and info/error/warn/debug.
 */
class LeveledLoggerTest
{
	@Test
	void SendsEachLevelToItsFile() throws Exception
	{
		TestFiles.WriteConf("leveled", "1");
		SGLogger l_logger = SGLogger.GetLoggerObject("Loc", "");
		// A repeated key returns early, so Info keeps its first location
		l_logger.InitializeLoggerWithKey(SGLoggerConstants.INFO, "Other", "Other");
		// The {} placeholder is filled from the argument, giving info 1.
		l_logger.info("info {}", 1);
		l_logger.error("error");
		// The cast picks the Object overload, and a null message is written as the text null.
		l_logger.error((Object)null);
		l_logger.warn("warn");
		l_logger.debug("debug");
		l_logger.CloseAppender();
		
		// The bracketed location names the test file, so the reported caller is the code that
		// called info, not the logger.
		assertTrue(TestFiles.Read("leveled/log/Loc/Common.log").contains(" INFO info 1 [LeveledLoggerTest.java:"));
		assertTrue(TestFiles.Read("leveled/log/Loc/Error.log").contains("ERROR error ["));
		assertTrue(TestFiles.Read("leveled/log/Loc/Error.log").contains("ERROR null ["));
		assertTrue(TestFiles.Read("leveled/log/Loc/Warn.log").contains(" WARN warn ["));
		assertTrue(TestFiles.Read("leveled/log/Loc/Debug.log").contains("DEBUG debug ["));
		assertFalse(new File("leveled/log/Other").exists());
	}
	
	@Test
	void DebugIsDroppedWhenDebugPrintIsZero() throws Exception
	{
		TestFiles.WriteConf("noDebug", "0");
		SGLogger l_logger = SGLogger.GetLoggerObject("Loc", "Named");
		l_logger.info("info");
		l_logger.debug("debug");
		l_logger.CloseAppender();
		
		assertTrue(TestFiles.Read("noDebug/log/Loc/Named.log").contains("INFO info"));
		assertEquals("", TestFiles.Read("noDebug/log/Loc/Debug.log"));
	}
}
