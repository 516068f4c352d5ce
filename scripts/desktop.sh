#!/usr/bin/env bash
# Starts the desktop (built by scripts/server.sh) on the user's display; the arguments go to the
# program, e.g. --debug=S --local=<one of the two values in Aplicacao, as it stands>. GPD_MAIN names
# another main class of the desktop (the stand-alone mains, README).
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
export JAVA_HOME=${JAVA_HOME_GPD:-$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n 1)}
cd "$ROOT"
mvn -B -q -pl 001_gpd dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec "$JAVA_HOME/bin/java" -Djdk.net.hosts.file="$ROOT/stubs/hosts" \
  -cp "001_gpd/target/gpd-desktop-1.0.jar:$(cat 001_gpd/target/classpath.txt)" "${GPD_MAIN:-br.com.mivalin.gpd.fx.view.Main}" "$@"
