#!/bin/sh
# Makes, once per build directory, the local CA that signs the stand-ins' certificate
# (stubs/, for music.youtube.com, lrclib.net, translate.googleapis.com ...) and a trust store
# holding only that CA, which the test JVM is given (javax.net.ssl.trustStore). Usage: stand-in-ca.sh <build dir>
set -e
dir="$1/stand-in"
[ -f "$dir/trust.p12" ] && exit 0
mkdir -p "$dir"
keytool -genkeypair -alias ca -keyalg EC -groupname secp256r1 -dname "CN=Verieon stand-in CA" \
  -ext bc:c -validity 30 -storetype PKCS12 -keystore "$dir/ca.p12" -storepass changeit -keypass changeit >/dev/null 2>&1
keytool -exportcert -alias ca -keystore "$dir/ca.p12" -storepass changeit -file "$dir/ca.crt" >/dev/null 2>&1
keytool -importcert -noprompt -alias ca -file "$dir/ca.crt" -storetype PKCS12 -keystore "$dir/trust.p12" \
  -storepass changeit >/dev/null 2>&1
