/*
 * Checks the report file log/LoggerReport.log, which sits in the working directory rather than
 * under the conf's LogPath.
 */
package com.talvovik.SGLogger;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Jobs 1 and 7: the start and the health checker file log/LoggerReport.log.
 */
class LoggerReportTest
{
	@Test
	void MainReportsThatTheModuleStarted() throws Exception
	{
		TestFiles.WriteConf("start", "0");
		TestFiles.DeleteTree("log");
		
		SGLogger.main(new String[0]);
		
		assertTrue(TestFiles.Read("log/LoggerReport.log").contains("Logger Module is started"));
	}
	
	@Test
	void SetupFailuresAreReportedWithoutLogFolderOrConf() throws Exception
	{
		TestFiles.DeleteTree("conf");
		TestFiles.DeleteTree("log");
		
		// With no conf and no log folder the call must not throw, and both failures must still be
		// written to the report.
		new SGLogger().InitializeLogger(null, null, null, null);
		
		String l_strReport = TestFiles.Read("log/LoggerReport.log");
		assertTrue(l_strReport.contains("Exception in ParseSgConfAndGetLogPath"));
		assertTrue(l_strReport.contains("Exception occured in Initialize logger module"));
	}
}
