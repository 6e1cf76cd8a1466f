#!/bin/sh
# Compiles and starts the stand-in game server (stubs/server/src/StandInServer.java) on 127.0.0.1.
# Usage: stubs/server/run.sh [port]      (default port 19129)
set -e
dir=$(cd "$(dirname "$0")" && pwd)
out=${TMPDIR:-/tmp}/standin-server
mkdir -p "$out"
javac -d "$out" "$dir"/src/*.java
exec java -cp "$out" StandInServer "$@"
