#!/bin/bash
# Starts the admin plug-ins as a user runs them: the KB server stand-in on a copy of its sample
# data, then the Eclipse IDE workbench (Equinox) with the Admin perspective and the session's
# settings pointing at that stand-in. Build first with `mvn install` from the root.
# Settings (environment): KB_PORT (8470), ELVILIX_USER (admin), ELVILIX_APPLICATION_TYPE (8: with
# the Build Service and Dependency Directory pages), ELVILIX_LAZY_LOAD (false: all data at once;
# true: names first), DISPLAY (:99). Extra arguments go to Eclipse (e.g. -clean).
set -eu
HERE=$(cd "$(dirname "$0")" && pwd)
T="$HERE/target"
ROOT=$(cd "$HERE/.." && pwd)
PORT=${KB_PORT:-8470}
export DISPLAY=${DISPLAY:-:99}

# the server's data lives in target/kbdata: copied from the sample data on the first start, then kept
[ -d "$T/kbdata" ] || cp -r "$ROOT/stubs/kbserver/data" "$T/kbdata"
java -cp "$ROOT/stubs/kbserver/target/classes" kbserver.KBServer "$PORT" "$T/kbdata" >"$T/kbserver.log" 2>&1 &
echo $! >"$T/kbserver.pid"
trap 'kill $(cat "$T/kbserver.pid") 2>/dev/null' EXIT
for i in $(seq 1 50); do grep -q listening "$T/kbserver.log" && break; sleep 0.1; done

# Equinox configuration: every bundle of target/plugins, by reference
mkdir -p "$T/configuration"
entries=()
for j in "$T"/plugins/*.jar; do
  bsn=$(unzip -p "$j" META-INF/MANIFEST.MF | tr -d '\r' | sed -e ':a;N;$!ba;s/\n //g' | sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p')
  case "$bsn" in
    ""|org.eclipse.osgi) continue ;;
    org.apache.felix.scr|org.eclipse.equinox.common|org.eclipse.equinox.event) start='@2:start' ;;
    org.eclipse.core.runtime) start='@start' ;;
    *) start='' ;;
  esac
  entries+=("reference\\:file\\:$j$start")
done
{
  echo "osgi.bundles=$(IFS=,; echo "${entries[*]}")"
  echo "osgi.bundles.defaultStartLevel=4"
  echo "eclipse.application=org.eclipse.ui.ide.workbench"
  echo "eclipse.consoleLog=true"
  echo "persistState=false"
} >"$T/configuration/config.ini"

java -Dosgi.framework="file:$(ls "$T"/plugins/org.eclipse.osgi-*.jar)" \
  -Delvilix.kbserver="http://localhost:$PORT" \
  -Delvilix.user="${ELVILIX_USER:-admin}" \
  -Delvilix.applicationType="${ELVILIX_APPLICATION_TYPE:-8}" \
  -Delvilix.lazyLoad="${ELVILIX_LAZY_LOAD:-false}" \
  -jar "$T"/launcher/org.eclipse.equinox.launcher-*.jar \
  -install "$T" -configuration "$T/configuration" -data "$T/workspace" \
  -consoleLog -perspective com.elvilix.admin.ui.AdminPerspective "$@" &
echo $! >"$T/eclipse.pid"
wait $!
