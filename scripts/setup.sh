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
for p in apache2 libapache2-mod-svn apache2-utils subversion xvfb postgresql-client libgtk-3-0 libxtst6 libxxf86vm1 libgl1 openssh-server gnome-terminal; do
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

# SSH host for SCPMain (fx/SCPMain.java fixes host, user, password and local path): Debian's
# OpenSSH server without systemd, the code's user with the code's password, a file at the code's
# local path, and the host key in ~/.ssh/known_hosts under the code's host name.
mkdir -p /run/sshd; ssh-keygen -A >/dev/null
(exec 3<>/dev/tcp/127.0.0.1/22) 2>/dev/null || /usr/sbin/sshd
id usuario-exemplo >/dev/null 2>&1 || useradd -m usuario-exemplo
echo 'usuario-exemplo:<SENHA>' | chpasswd
WAR=/home/usuario/projetos/admfis-arch/admfis-web/target/admfis-web.war
mkdir -p "$(dirname "$WAR")"; [ -e "$WAR" ] || echo "admfis-web" > "$WAR"
mkdir -p ~/.ssh; touch ~/.ssh/known_hosts
for i in $(seq 30); do grep -q '^servidor-exemplo.example ' ~/.ssh/known_hosts && break
  sleep 1; ssh-keyscan servidor-exemplo.example >> ~/.ssh/known_hosts 2>/dev/null || :; done
echo "setup: SSH host servidor-exemplo.example (user usuario-exemplo), $WAR"

# The document AsposeTesteMain merges into itself (the Aspose.Words stand-in reads a text file
# whose merge fields are written «NAME»).
DOC=/home/usuario/projetos/gpd/gpd-fx/src/main/java/br/com/mivalin/gpd/fx/TI_PRINCIPAL.doc
mkdir -p "$(dirname "$DOC")"
[ -e "$DOC" ] || printf 'TI PRINCIPAL\nAntes do campo: «CAMPO_EXEMPLO» e depois.\n' > "$DOC"

# Publication (InicioPublicacaoController) over the SSH host above: the local user that builds the
# WAR (launch parameters --loginSshLocal=gpd.build --passwordSshLocal=gpd.build; its own ~/.m2), the
# remote user and password that the code fixes, sudo for the programs it runs with sudo, the bkfile
# stand-in, and the JDK folder the code names from nr_versaojava (17).
dpkg -s sudo >/dev/null 2>&1 || DEBIAN_FRONTEND=noninteractive apt-get install -y -qq sudo >/dev/null
id gpd.build >/dev/null 2>&1 || useradd -m -s /bin/bash gpd.build
echo 'gpd.build:gpd.build' | chpasswd
id deploy.user >/dev/null 2>&1 || useradd -m -s /bin/bash deploy.user
echo 'deploy.user:<SSH_REMOTE_PASSWORD>' | chpasswd
echo 'deploy.user ALL=(root) NOPASSWD: /usr/local/sbin/bkfile, /usr/bin/rm, /usr/bin/mv' > /etc/sudoers.d/gpd-publicacao
chmod 440 /etc/sudoers.d/gpd-publicacao
install -m 755 "$ROOT/stubs/bkfile" /usr/local/sbin/bkfile
# Both users reach the checkout (working copies under INTERNO, WildFly's deployments under run/).
d=$ROOT; while [ "$d" != / ]; do chmod o+x "$d"; d=$(dirname "$d"); done
[ -e /usr/lib/jvm/jdk-17 ] || ln -s "$(ls -d /usr/lib/jvm/java-17-openjdk-amd64 /usr/lib/jvm/temurin-25-jdk-* 2>/dev/null | head -n 1)" /usr/lib/jvm/jdk-17
echo "setup: publication users gpd.build (build) and deploy.user, /usr/local/sbin/bkfile, /usr/lib/jvm/jdk-17"
