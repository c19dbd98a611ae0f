#!/usr/bin/env bash
# Builds and runs every test against a throwaway MariaDB server on 127.0.0.1, stopped on exit.
set -eu
cd "$(dirname "$0")"
DB=$PWD/target/mariadb
rm -rf "$DB" target/test-run
mkdir -p "$DB"
mariadb-install-db --no-defaults --datadir="$DB/data" --user="$(id -un)" \
	--auth-root-authentication-method=normal --skip-test-db > "$DB/install.log"

# The first port from 33306 where nothing listens
PORT=33306
while (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null; do PORT=$((PORT + 1)); done

mariadbd --no-defaults --datadir="$DB/data" --socket="$DB/sock" --pid-file="$DB/pid" \
	--bind-address=127.0.0.1 --port=$PORT --user="$(id -un)" --log-error="$DB/error.log" &
DB_PID=$!
trap 'kill $DB_PID 2>/dev/null; wait' EXIT
for i in $(seq 60); do
	mariadb-admin --no-defaults --socket="$DB/sock" -uroot ping >/dev/null 2>&1 && break
	sleep 0.5
done

mariadb --no-defaults --socket="$DB/sock" -uroot <<SQL
CREATE DATABASE sglogger;
CREATE USER 'sglogger'@'%' IDENTIFIED BY 'sglogger';
GRANT ALL ON sglogger.* TO 'sglogger'@'%';
USE sglogger;
SOURCE src/main/resources/schema.sql;
SQL

mvn -B test -Ddb.port=$PORT
