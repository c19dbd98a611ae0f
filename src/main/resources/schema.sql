-- Read by com.talvovik.BDRMySQL.MySQLWrapper: one row for each backup of a repo.
CREATE TABLE IF NOT EXISTS RepoBackup
(
	RepoID INT NOT NULL,
	BackupName VARCHAR(255) NOT NULL,
	ClientName VARCHAR(255) NOT NULL,
	PRIMARY KEY (RepoID, BackupName)
);
