#!/usr/bin/env bash
# Makes the stand-in server's self-signed key (<dir>/stub-server.p12) for the hosts it stands in
# for, and the trust store that the test JVM uses (<dir>/stub-trust.p12). Run by Maven.
set -euo pipefail
T="$1"
mkdir -p "$T"
[ -f "$T/stub-trust.p12" ] && exit 0
rm -f "$T/stub-server.p12" "$T/stub.cer"
keytool -genkeypair -noprompt -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=lottery-backend.example" \
  -ext "SAN=dns:lottery-backend.example,dns:www.conectate.com.do,dns:cdn-lottery.kiskoo.com" \
  -keystore "$T/stub-server.p12" -storetype PKCS12 -storepass changeit
keytool -exportcert -alias stub -keystore "$T/stub-server.p12" -storepass changeit -file "$T/stub.cer"
keytool -importcert -noprompt -alias stub -file "$T/stub.cer" \
  -keystore "$T/stub-trust.p12" -storetype PKCS12 -storepass changeit
