/*
 * Opens one JDBC connection to MySQL or MariaDB using the Database element's Name, User and
 * Password attributes, and answers repo lookups over it. Initialize must succeed before
 * GetBackupAndClientNameUsingRepoID is called, and Finalize closes the shared connection
 * afterwards. Every failure leaves as an IllegalStateException that keeps the original cause.
 */
package com.talvovik.BDRMySQL;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Looks up client and backup names in the MySQL/MariaDB database named by the Database element of
 * conf/SGConfiguration.conf (schema.sql). Errors are thrown unchecked, so they reach callers that
 * declare no exception.
 */
public class MySQLWrapper
{
	/**
	 * Static, so the port set by one caller applies to every instance.
	 */
	public static int DBPort = 3306;
	
	/**
	 * Set only by a successful Initialize and owned by this instance until Finalize closes it;
	 * null means not connected.
	 */
	private Connection m_Connection = null;
	
	/**
	 * An empty host means localhost. A timeout of 0 seconds keeps the driver's default.
	 */
	public void Initialize(String a_strHost, int a_iTimeoutSeconds)
	{
		try
		{
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities in the configuration file
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setExpandEntityReferences(false);
			// Only the first Database element is used; item(0) gives null when there is none,
			// which the check below turns into an error.
			Element dbEle = (Element)dbFactory.newDocumentBuilder().parse(new File("conf/SGConfiguration.conf"))
					.getElementsByTagName("Database").item(0);
			
			if(dbEle == null)
			{
				throw new IllegalStateException("No Database element in conf/SGConfiguration.conf");
			}
			
			String l_strHost = a_strHost.isEmpty() ? "localhost" : a_strHost;
			String l_strUrl = "jdbc:mysql://" + l_strHost + ":" + DBPort + "/" + dbEle.getAttribute("Name")
					+ "?connectTimeout=" + (a_iTimeoutSeconds * 1000);
			
			m_Connection = DriverManager.getConnection(l_strUrl, dbEle.getAttribute("User"), dbEle.getAttribute("Password"));
		}
		catch(Exception e)
		{
			// This also wraps the missing-element exception above, so its message reads
			// MySQLWrapper Initialize failed : No Database element in conf/SGConfiguration.conf.
			throw new IllegalStateException("MySQLWrapper Initialize failed : " + e.getMessage(), e);
		}
	}
	
	/**
	 * Backup name to client name, one entry for each row of the repo.
	 */
	public TreeMap<String,String> GetBackupAndClientNameUsingRepoID(int a_iRepoID)
	{
		// Keyed and sorted by backup name, so for repo 701 holding b1 to c1 and b2 to c2 the last
		// entry is b2 to c2. A repeated backup name keeps the client of the row read last, and no
		// rows give an empty map.
		TreeMap<String,String> l_backupAndClientMap = new TreeMap<String,String>();
		
		try (PreparedStatement l_stmt = m_Connection.prepareStatement("SELECT BackupName, ClientName FROM RepoBackup WHERE RepoID = ?"))
		{
			l_stmt.setInt(1, a_iRepoID);
			
			try (ResultSet l_rs = l_stmt.executeQuery())
			{
				while(l_rs.next())
				{
					l_backupAndClientMap.put(l_rs.getString(1), l_rs.getString(2));
				}
			}
		}
		catch(SQLException e)
		{
			throw new IllegalStateException("GetBackupAndClientNameUsingRepoID failed : " + e.getMessage(), e);
		}
		
		return l_backupAndClientMap;
	}
	
	/**
	 * Called from a finally block, so it must not throw, even after a failed Initialize.
	 */
	public void Finalize()
	{
		try
		{
			if(m_Connection != null)
			{
				m_Connection.close();
			}
		}
		catch(SQLException e)
		{
			// A failed close must not hide the lookup's own result or exception.
		}
		
		// Clearing the field makes a second Finalize do nothing.
		m_Connection = null;
	}
}
