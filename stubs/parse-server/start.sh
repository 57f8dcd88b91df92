#!/usr/bin/env bash
# Stand-in for the maker's Parse server: starts PostgreSQL and the local parse-server (http://127.0.0.1:1337/parse) in the background.
# Idempotent. Needs the Debian packages postgresql and postgresql-15-postgis-3, node 20 and npm (npm ci runs when node_modules is missing). Log: server.log here.
set -euo pipefail
cd "$(dirname "$0")"
DIR=$(pwd)
LOG="$DIR/server.log"
PIDFILE="$DIR/server.pid"
HEALTH=http://127.0.0.1:1337/parse/health

healthy() {
  node -e 'fetch(process.argv[1], { signal: AbortSignal.timeout(2000) }).then(r => r.json())
    .then(j => process.exit(j.status === "ok" ? 0 : 1), () => process.exit(1))' "$HEALTH"
}

as_postgres() {
  if [ "$(id -un)" = postgres ]; then "$@"
  elif [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"
  else sudo -n -u postgres "$@"
  fi
}

if [ -f "$PIDFILE" ] && kill -0 "$(cat "$PIDFILE")" 2>/dev/null && healthy; then
  echo "parse-server already running (pid $(cat "$PIDFILE"))"
  exit 0
fi

# PostgreSQL: the newest installed version's cluster "main", made if missing, started if down.
PGVER=$(ls /usr/lib/postgresql | sort -n | tail -1)
if ! pg_lsclusters -h | awk -v v="$PGVER" '$1==v && $2=="main"' | grep -q .; then
  pg_createcluster "$PGVER" main
fi
PGPORT=$(pg_lsclusters -h | awk -v v="$PGVER" '$1==v && $2=="main" {print $3}')
if ! pg_lsclusters -h | awk -v v="$PGVER" '$1==v && $2=="main" {print $4}' | grep -q online; then
  if [ "$(id -u)" = 0 ]; then pg_ctlcluster "$PGVER" main start; else as_postgres pg_ctlcluster "$PGVER" main start; fi
  touch "$DIR/.pg-started"
fi
for _ in $(seq 60); do pg_isready -q -h 127.0.0.1 -p "$PGPORT" && break; sleep 0.5; done
pg_isready -h 127.0.0.1 -p "$PGPORT"

# Database user and db "parse" (password "parse"), with PostGIS.
cd /tmp
if [ "$(as_postgres psql -p "$PGPORT" -tAc "SELECT 1 FROM pg_roles WHERE rolname='parse'")" != 1 ]; then
  as_postgres createuser -p "$PGPORT" parse
fi
as_postgres psql -p "$PGPORT" -qc "ALTER ROLE parse WITH LOGIN PASSWORD 'parse'"
if [ "$(as_postgres psql -p "$PGPORT" -tAc "SELECT 1 FROM pg_database WHERE datname='parse'")" != 1 ]; then
  as_postgres createdb -p "$PGPORT" -O parse parse
fi
as_postgres psql -p "$PGPORT" -d parse -qc "SET client_min_messages = warning; CREATE EXTENSION IF NOT EXISTS postgis"
cd "$DIR"

if [ ! -d node_modules ]; then
  npm ci --no-audit --no-fund >> "$LOG" 2>&1
fi

# A server left from an earlier start that no longer answers is stopped first.
if [ -f "$PIDFILE" ]; then bash "$DIR/stop.sh" --keep-db; fi

echo "=== start $(date -u +%FT%TZ)" >> "$LOG"
# The server keeps none of its caller's open files (a lock its caller holds stays the caller's).
PGPORT="$PGPORT" setsid nohup node server.js >> "$LOG" 2>&1 < /dev/null 3>&- 4>&- 5>&- 6>&- 7>&- 8>&- 9>&- &
echo $! > "$PIDFILE"

for _ in $(seq 120); do
  if healthy; then echo "parse-server running at http://127.0.0.1:1337/parse (pid $(cat "$PIDFILE"), log $LOG)"; exit 0; fi
  if ! kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then break; fi
  sleep 0.5
done
echo "parse-server did not come up; last lines of $LOG:" >&2
tail -n 30 "$LOG" >&2
exit 1
