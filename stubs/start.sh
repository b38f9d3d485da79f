#!/bin/sh
# Starts the stand-in servers (stubs/server/standin.py) on 127.0.0.1:80 (HTTP) and 127.0.0.1:443 (HTTPS),
# once: if they already run, it does nothing. It makes, under stubs/server/run/ (not committed):
#   cert.pem, key.pem    a self-signed certificate for every name in stubs/server/hosts
#   truststore.jks       a Java truststore (password "changeit") holding that certificate
#   standin.pid, standin.log, standin.out
# The JVM that runs the app then takes -Djdk.net.hosts.file=stubs/server/hosts and
# -Djavax.net.ssl.trustStore=stubs/server/run/truststore.jks -Djavax.net.ssl.trustStorePassword=changeit.
# Ports 80 and 443 need root.
set -e
DIR=$(cd "$(dirname "$0")" && pwd)
SERVER="$DIR/server"
RUN="$SERVER/run"
mkdir -p "$RUN"

if [ -f "$RUN/standin.pid" ] && kill -0 "$(cat "$RUN/standin.pid")" 2>/dev/null; then
    echo "stand-in servers already running (pid $(cat "$RUN/standin.pid"))"
    exit 0
fi

if [ ! -f "$RUN/cert.pem" ] || [ ! -f "$RUN/key.pem" ] || [ "$SERVER/hosts" -nt "$RUN/cert.pem" ]; then
    SAN=$(grep -v '^[[:space:]]*#' "$SERVER/hosts" | awk '{for (i = 2; i <= NF; i++) printf "%sDNS:%s", (n++ ? "," : ""), $i}')
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=Trendy stand-in servers" \
        -keyout "$RUN/key.pem" -out "$RUN/cert.pem" \
        -addext "subjectAltName=$SAN" -addext "basicConstraints=critical,CA:FALSE" \
        -addext "keyUsage=critical,digitalSignature,keyEncipherment" -addext "extendedKeyUsage=serverAuth" 2>/dev/null
    rm -f "$RUN/truststore.jks"
fi
if [ ! -f "$RUN/truststore.jks" ]; then
    keytool -importcert -noprompt -alias trendy-standin -file "$RUN/cert.pem" \
        -keystore "$RUN/truststore.jks" -storetype JKS -storepass changeit >/dev/null 2>&1
fi

nohup python3 "$SERVER/standin.py" --bind 127.0.0.1 --http-port 80 --https-port 443 \
    --cert "$RUN/cert.pem" --key "$RUN/key.pem" --log "$RUN/standin.log" >"$RUN/standin.out" 2>&1 &
echo $! >"$RUN/standin.pid"

# Ready when both ports answer the config server, the HTTPS one with the new certificate.
i=0
until python3 - "$RUN/cert.pem" <<'PY' 2>/dev/null
import http.client, socket, ssl, sys
contexto = ssl.create_default_context(cafile=sys.argv[1])
for puerto in (80, 443):
    c = http.client.HTTPConnection("config.trendy-news.example", puerto, timeout=2)
    s = socket.create_connection(("127.0.0.1", puerto), 2)
    c.sock = contexto.wrap_socket(s, server_hostname=c.host) if puerto == 443 else s
    c.request("POST", "/configsvr_trv3.php", "t=x&id=", {"Content-Type": "application/x-www-form-urlencoded"})
    if c.getresponse().status != 200:
        sys.exit(1)
PY
do
    i=$((i + 1))
    if [ $i -ge 50 ] || ! kill -0 "$(cat "$RUN/standin.pid")" 2>/dev/null; then
        echo "stand-in servers did not start; see $RUN/standin.out and $RUN/standin.log" >&2
        exit 1
    fi
    sleep 0.2
done
echo "stand-in servers running (pid $(cat "$RUN/standin.pid")) on 127.0.0.1:80 and 127.0.0.1:443"
