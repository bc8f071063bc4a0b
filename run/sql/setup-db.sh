#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when it is missing, starts it, creates the game and log
# databases with their user and loads run/sql/game.sql and run/sql/log.sql into them.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null 2>&1; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping --silent >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mariadbd-safe --user=mysql --bind-address=127.0.0.1 >/dev/null 2>&1 &)
  for _ in $(seq 1 60); do mariadb-admin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -uroot <<'SQL'
DROP DATABASE IF EXISTS game;
DROP DATABASE IF EXISTS game_log;
CREATE DATABASE game DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE game_log DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'game'@'localhost' IDENTIFIED BY 'game';
CREATE USER IF NOT EXISTS 'game'@'127.0.0.1' IDENTIFIED BY 'game';
GRANT ALL PRIVILEGES ON game.* TO 'game'@'localhost', 'game'@'127.0.0.1';
GRANT ALL PRIVILEGES ON game_log.* TO 'game'@'localhost', 'game'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
[ -f game.sql ] && mariadb -uroot game < game.sql
[ -f log.sql ] && mariadb -uroot game_log < log.sql
echo "MariaDB ready: databases game and game_log"
