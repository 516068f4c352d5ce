#!/usr/bin/env bash
# Builds the war and runs the server: WildFly 39 (unpacked from Maven Central by the build into
# run/), bound to 127.0.0.1, with the PostgreSQL driver and gpd-web.war deployed and the
# application user of the desktop's remote EJB calls. Usage: scripts/server.sh start|stop
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
export JAVA_HOME=${JAVA_HOME_GPD:-$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n 1)}
WFV=39.0.1.Final
PGV=42.7.15
WF=${WILDFLY_HOME:-$ROOT/run/wildfly-$WFV}

cli() { "$WF/bin/jboss-cli.sh" -c --controller=127.0.0.1:9990 --command="$1"; }

if [ "${1:-start}" = stop ]; then
  cli :shutdown >/dev/null 2>&1 || true
  exit 0
fi

cd "$ROOT"
mvn -B -q install -DskipTests
if [ ! -x "$WF/bin/standalone.sh" ]; then
  mvn -B -q -N dependency:unpack -Dartifact=org.wildfly:wildfly-dist:$WFV:zip -DoutputDirectory="$(dirname "$WF")"
  mvn -B -q -N dependency:copy -Dartifact=org.postgresql:postgresql:$PGV -DoutputDirectory="$(dirname "$WF")"
fi
# The publication's remote user (scripts/setup.sh) removes WildFly's markers in deployments/.
! id deploy.user >/dev/null 2>&1 || { chgrp deploy.user "$WF/standalone/deployments"; chmod g+w "$WF/standalone/deployments"; }
# The application user that RemoteFactory names (realm file: user=md5(user:realm:password)).
EJB_USER=userejb; EJB_PASS='<EJB_PASSWORD>'
grep -q "^$EJB_USER=" "$WF/standalone/configuration/application-users.properties" || echo "$EJB_USER=$(printf '%s' "$EJB_USER:ApplicationRealm:$EJB_PASS" | md5sum | cut -d' ' -f1)" >> "$WF/standalone/configuration/application-users.properties"

# PerfilFachada reads the logins (comma separated) of the profiles from these system properties.
if ! curl -s -o /dev/null http://127.0.0.1:9990/health; then
  nohup "$WF/bin/standalone.sh" -b 127.0.0.1 -bmanagement 127.0.0.1 -DPERFIL_ADM="${PERFIL_ADM:-teste.usuario}" \
    -DPERFIL_BUILD="${PERFIL_BUILD:-teste.usuario}" > "$(dirname "$WF")/wildfly.log" 2>&1 &
  for i in $(seq 120); do curl -s -o /dev/null http://127.0.0.1:9990/health && break; sleep 1; done
fi
cli "deploy --force $(dirname "$WF")/postgresql-$PGV.jar"
cli "deploy --force $ROOT/002_gpd/target/gpd-web.war"
echo "server: http://127.0.0.1:8080/gpd-web/servico (log: $(dirname "$WF")/wildfly.log)"
