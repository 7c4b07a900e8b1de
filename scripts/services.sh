#!/usr/bin/env bash
# Installs when missing and starts what the program and its tests need: PostgreSQL, with the
# role and database that application.properties names (and obnorio_test, which the tests empty
# and fill), and the stand-ins of stubs/ on port 3020
# (their console, with the OTP codes, goes to stubs/server.log). Safe to run again: what runs is
# left as is.
set -euo pipefail
cd "$(dirname "$0")/.."

missing=()
ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1 || missing+=(postgresql)
command -v node >/dev/null || missing+=(nodejs)
if [ ${#missing[@]} -gt 0 ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${missing[@]}" >/dev/null
fi
cluster=$(pg_lsclusters -h | head -n 1 | awk '{print $1, $2}')
if [ -z "$cluster" ]; then
  version=$(ls /usr/lib/postgresql | sort -n | tail -n 1)
  pg_createcluster "$version" main >/dev/null
  cluster="$version main"
fi
pg_lsclusters -h | grep -q online || pg_ctlcluster $cluster start

psql_admin() { runuser -u postgres -- psql -q -v ON_ERROR_STOP=1 -tAc "$1"; }
[ "$(psql_admin "SELECT 1 FROM pg_roles WHERE rolname = 'obnorio'")" = 1 ] \
  || psql_admin "CREATE ROLE obnorio LOGIN PASSWORD 'obnorio'"
for db in obnorio obnorio_test; do
  [ "$(psql_admin "SELECT 1 FROM pg_database WHERE datname = '$db'")" = 1 ] \
    || psql_admin "CREATE DATABASE $db OWNER obnorio"
done

answers() { (exec 3<>/dev/tcp/127.0.0.1/3020) 2>/dev/null; }
if ! answers; then
  nohup setsid node stubs/server.js >stubs/server.log 2>&1 </dev/null &
  for _ in $(seq 50); do answers && break; sleep 0.2; done
  answers || { cat stubs/server.log; exit 1; }
fi
