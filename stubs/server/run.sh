#!/bin/sh
# Compiles and starts the stand-in game server (stubs/server/src/StandInServer.java) on 127.0.0.1.
# Usage: stubs/server/run.sh [port [newest]]   (default port 19129; newest: the newest build's version
# code, default 1: a log-in with an older one gets the link to the new build)
set -e
dir=$(cd "$(dirname "$0")" && pwd)
out=${TMPDIR:-/tmp}/standin-server
mkdir -p "$out"
javac -d "$out" "$dir"/src/*.java
exec java -cp "$out" StandInServer "$@"
