#!/bin/sh
# Serves target/web on 127.0.0.1:8000 and runs the applet in icedtea-netx's javaws.
cd "$(dirname "$0")" || exit 1
[ -f target/web/h4sk100.jar ] || mvn -B -q package -DskipTests || exit 1
here=$(pwd)
config="$here/target/javaws-config"
mkdir -p "$config/icedtea-web"
cat > "$config/icedtea-web/deployment.properties" <<PROPS
deployment.security.level=ALLOW_UNSIGNED
deployment.manifest.attributes.check=NONE
deployment.browser.path=$here/stubs/browser
PROPS
python3 -m http.server 8000 --bind 127.0.0.1 --directory target/web >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
sleep 1
XDG_CONFIG_HOME="$config" javaws -Xnofork http://localhost:8000/h4sk100.jnlp
