#!/usr/bin/env bash
# Stand-in for the maker's Parse server: stops the parse-server that start.sh started, and PostgreSQL if start.sh had to start it
# (pass --keep-db to leave PostgreSQL running). Idempotent.
set -uo pipefail
cd "$(dirname "$0")"
DIR=$(pwd)
PIDFILE="$DIR/server.pid"

if [ -f "$PIDFILE" ]; then
  PID=$(cat "$PIDFILE")
  if kill -0 "$PID" 2>/dev/null; then
    kill "$PID"
    for _ in $(seq 40); do kill -0 "$PID" 2>/dev/null || break; sleep 0.25; done
    kill -0 "$PID" 2>/dev/null && kill -9 "$PID"
    echo "parse-server stopped (pid $PID)"
  fi
  rm -f "$PIDFILE"
else
  echo "parse-server not running"
fi

if [ "${1:-}" != --keep-db ] && [ -f "$DIR/.pg-started" ]; then
  PGVER=$(ls /usr/lib/postgresql | sort -n | tail -1)
  if [ "$(id -u)" = 0 ]; then pg_ctlcluster "$PGVER" main stop; else sudo -n -u postgres pg_ctlcluster "$PGVER" main stop; fi
  rm -f "$DIR/.pg-started"
  echo "PostgreSQL $PGVER/main stopped"
fi
exit 0
