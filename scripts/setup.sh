#!/usr/bin/env bash
# Installs and starts the hosts GPD needs on this machine (run as root): PostgreSQL with the gpd
# database and schema, the SVN host (Apache2 + mod_dav_svn, basic auth) with its SVN user, Xvfb,
# and the host names that the code fixes in /etc/hosts (WildFly also resolves the machine's own
# name, which stubs/hosts can't know).
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
SVN_USER=${GPD_SVN_USER:-teste.usuario}
SVN_PASS=${GPD_SVN_PASS:-teste.senha}

need=""
for p in apache2 libapache2-mod-svn apache2-utils subversion xvfb unzip postgresql-client libgtk-3-0 libxtst6 libxxf86vm1 libgl1; do
  dpkg -s "$p" >/dev/null 2>&1 || need="$need $p"
done
if [ -n "$need" ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $need >/dev/null
fi

# PostgreSQL: the machine's own where one runs, else Debian's.
if ! pg_isready -q -h 127.0.0.1 -p 5432; then
  dpkg -s postgresql >/dev/null 2>&1 || DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
  v=$(ls /etc/postgresql | head -n 1)
  sed -i 's/^\(host.*127.0.0.1\/32\s*\)\S*$/\1trust/; s/^\(local\s*all\s*postgres\s*\)\S*$/\1trust/' /etc/postgresql/$v/main/pg_hba.conf
  pg_ctlcluster --skip-systemctl-redirect "$v" main start
  for i in $(seq 30); do pg_isready -q -h 127.0.0.1 && break; sleep 1; done
fi
psql -h 127.0.0.1 -U postgres -tAc "select 1 from pg_database where datname = 'gpd'" | grep -q 1 \
  || psql -h 127.0.0.1 -U postgres -qc "create database gpd"
psql -h 127.0.0.1 -U postgres -d gpd -q -v ON_ERROR_STOP=1 -f "$ROOT/002_gpd/src/main/sql/schema.sql" >/dev/null

# The host names the code fixes reach this machine.
grep -q 'svn.unidade-sp.example' /etc/hosts \
  || echo "127.0.0.1 gpd.example svn.unidade-sp.example servidor-exemplo.example servidor-publicacao.example" >> /etc/hosts

# SVN host: repository REPO_SP with trunk/branches/tags, served at http://svn.unidade-sp.example/svn/REPO_SP/.
if [ ! -d /var/lib/svn/REPO_SP ]; then
  mkdir -p /var/lib/svn
  svnadmin create /var/lib/svn/REPO_SP
  chown -R www-data:www-data /var/lib/svn/REPO_SP
fi
[ -f /etc/apache2/gpd-svn.passwd ] || htpasswd -cb /etc/apache2/gpd-svn.passwd "$SVN_USER" "$SVN_PASS" 2>/dev/null
htpasswd -vb /etc/apache2/gpd-svn.passwd "$SVN_USER" "$SVN_PASS" >/dev/null 2>&1 \
  || htpasswd -b /etc/apache2/gpd-svn.passwd "$SVN_USER" "$SVN_PASS" 2>/dev/null
cp "$ROOT/scripts/apache-svn.conf" /etc/apache2/conf-available/gpd-svn.conf
a2enmod -q dav_svn >/dev/null; a2enconf -q gpd-svn >/dev/null
grep -q '^ServerName' /etc/apache2/apache2.conf || echo "ServerName localhost" >> /etc/apache2/apache2.conf
if pgrep -x apache2 >/dev/null; then apache2ctl -k graceful; else apache2ctl start; fi
for i in $(seq 30); do curl -s -o /dev/null http://127.0.0.1/ && break; sleep 1; done
echo "setup: PostgreSQL database gpd, SVN host http://svn.unidade-sp.example/svn/REPO_SP/ (user $SVN_USER)"
