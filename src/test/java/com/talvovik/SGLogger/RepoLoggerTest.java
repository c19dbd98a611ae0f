/*
 * Runs InitializeLoggerWithRepoID against a live database. The repo's rows decide the client and
 * backup folders, an unknown repo leaves them out, and a connection failure comes back as an
 * unchecked exception.
 */
package com.talvovik.SGLogger;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Job 3, against the MariaDB server that test.sh starts and passes as -Ddb.port.
 */
class RepoLoggerTest
{
	/**
	 * A missing db.port property makes parseInt throw, so the class fails before any test runs.
	 */
	static final int PORT = Integer.parseInt(System.getProperty("db.port"));
	
	@BeforeAll
	static void InsertRows() throws Exception
	{
		// Repo 701 has two backups, so the greater name decides the folders; 703, used below, has
		// no rows.
		String[][] l_rows = { { "701", "b1", "c1" }, { "701", "b2", "c2" }, { "702", "b9", "c9" } };
		
		try (Connection l_conn = DriverManager.getConnection("jdbc:mysql://localhost:" + PORT + "/sglogger", "sglogger", "sglogger");
				PreparedStatement l_insert = l_conn.prepareStatement("INSERT INTO RepoBackup (RepoID, BackupName, ClientName) VALUES (?, ?, ?)"))
		{
			// Clearing the table first keeps reruns from adding duplicate rows.
			l_conn.createStatement().execute("DELETE FROM RepoBackup");
			
			for(String[] l_row : l_rows)
			{
				l_insert.setInt(1, Integer.parseInt(l_row[0]));
				l_insert.setString(2, l_row[1]);
				l_insert.setString(3, l_row[2]);
				l_insert.executeUpdate();
			}
		}
	}
	
	String LogThroughRepo(int a_iRepoID, String a_strPath) throws Exception
	{
		TestFiles.WriteConf("repo" + a_iRepoID, "0");
		SGLogger l_logger = new SGLogger();
		l_logger.SetLogNameAndPath("RepoLog", "");
		// The folder name goes below the client and backup folders found by the lookup, or
		// straight under log when the repo has no rows.
		l_logger.InitializeLoggerWithRepoID("folder", a_iRepoID, PORT);
		l_logger.GetLoggerObject().info("repo line");
		l_logger.CloseAppender();
		
		return TestFiles.Read("repo" + a_iRepoID + "/log/" + a_strPath);
	}
	
	@Test
	void GreatestBackupOfTheRepoWins() throws Exception
	{
		assertTrue(LogThroughRepo(701, "c2/b2/folder/RepoLog.log").contains("INFO repo line"));
	}
	
	@Test
	void UnknownRepoSkipsClientAndBackup() throws Exception
	{
		assertTrue(LogThroughRepo(703, "folder/RepoLog.log").contains("INFO repo line"));
	}
	
	@Test
	void DatabaseErrorReachesTheCaller() throws Exception
	{
		TestFiles.WriteConf("repoNoServer", "0");
		
		// Nothing listens on port 1, so connecting fails and the exception must propagate out of
		// InitializeLoggerWithRepoID.
		assertThrows(RuntimeException.class, () -> new SGLogger().InitializeLoggerWithRepoID("folder", 704, 1));
	}
}
