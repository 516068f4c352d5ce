#!/usr/bin/env bash
# The test command: sets up the hosts, builds and starts the server, runs every module's tests
# (the desktop's under Xvfb).
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
export JAVA_HOME=${JAVA_HOME_GPD:-$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n 1)}
"$ROOT/scripts/setup.sh"
"$ROOT/scripts/server.sh" start
cd "$ROOT"
xvfb-run -a -s "-screen 0 1280x800x24" mvn -B verify
