/*
 * Helpers that recreate the conf for each test, delete earlier output trees, and read back log
 * files as strings.
 */
package com.talvovik.SGLogger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * Writes the conf that SGLogger reads from the working directory (target/test-run) and reads back
 * the files that it writes.
 */
final class TestFiles
{
	static void WriteConf(String a_strLogPath, String a_strDebugPrint) throws IOException
	{
		// Backslashes become slashes to match where the logger writes, so no output from an
		// earlier run of the same path remains.
		DeleteTree(a_strLogPath.replace('\\', '/'));
		Files.createDirectories(Path.of("conf"));
		// The Database credentials match those that RepoLoggerTest connects with.
		Files.writeString(Path.of("conf/SGConfiguration.conf"), "<SGConfiguration><Log LogPath=\"" + a_strLogPath
				+ "\"/><Debug DebugPrint=\"" + a_strDebugPrint
				+ "\"/><Database Name=\"sglogger\" User=\"sglogger\" Password=\"sglogger\"/></SGConfiguration>");
	}
	
	static void DeleteTree(String a_strPath) throws IOException
	{
		if(Files.exists(Path.of(a_strPath)))
		{
			try (Stream<Path> l_paths = Files.walk(Path.of(a_strPath)))
			{
				// Reverse order visits children before their parent, so each directory is already
				// empty when it is deleted; failed deletes are not reported.
				l_paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}
	
	/**
	 * A missing file reads as empty, so a check for a line fails instead of throwing.
	 */
	static String Read(String a_strPath) throws IOException
	{
		return Files.exists(Path.of(a_strPath)) ? Files.readString(Path.of(a_strPath)) : "";
	}
}
