#!/bin/bash
# Stand-in for the heise content server: makes its TLS key (<outdir>/server.p12) and a trust store holding only
# its certificate (<outdir>/trust.p12) for every host name in stubs/server/hosts, and the hosts file of each of the
# two test JVMs (<outdir>/hosts-N: the names on 127.0.0.N, where that JVM's server listens). Keys are made once.
set -euo pipefail
out=${1:?usage: make-tls.sh <outdir>}
mkdir -p "$out"
for n in 1 2; do sed "s/^127\.0\.0\.1 /127.0.0.$n /" "$(dirname "$0")/hosts" > "$out/hosts-$n"; done
[ -f "$out/server.p12" ] && [ -f "$out/trust.p12" ] && exit 0
rm -f "$out/server.p12" "$out/trust.p12" "$out/server.crt"
hosts=$(grep -v '^#' "$(dirname "$0")/hosts" | tr -s ' \t' '\n' | grep -v -e '^127\.' -e '^localhost$' -e '^$' | sort -u)
san=$(printf 'dns:%s,' $hosts)ip:127.0.0.1
# one round of key derivation for the stores' password protection in place of 10000: each server start and TLS set-up
# loads them, and in the emulated JVM of Arm machines 10000 rounds of PBKDF2 cost tens of seconds (the key is a test's)
once="-J-Dkeystore.pkcs12.certPbeIterationCount=1 -J-Dkeystore.pkcs12.keyPbeIterationCount=1 -J-Dkeystore.pkcs12.macIterationCount=1"
keytool $once -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=www.fenlenex.de" \
  -ext "san=$san" -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -noprompt -alias server -keystore "$out/server.p12" -storepass changeit -rfc -file "$out/server.crt"
keytool $once -importcert -noprompt -alias server -file "$out/server.crt" -keystore "$out/trust.p12" -storetype PKCS12 -storepass changeit
rm -f "$out/server.crt"
