#!/usr/bin/env bash
# Starts the erating platform and passport stand-ins and then the server, all from run/ (build first: mvn -DskipTests package).
# The server reaches the passport's http://passport.example/api/... URLs through the stand-in as its HTTP proxy.
set -euo pipefail
cd "$(dirname "$0")"
[ -f target/classpath.txt ] || mvn -q -B dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
CP="$PWD/target/classes:$(cat target/classpath.txt)"
PLATFORM_PORT=$(sed -n 's/^erating.platform.port=//p' run/config.properties)
PASSPORT_PORT=$(sed -n 's/^passport.proxy.port=//p' run/config.properties)
cd run
mkdir -p logs
java -cp "$CP" erating.platform.EratingPlatform "$PLATFORM_PORT" > logs/platform.log 2>&1 &
PLATFORM=$!
java -cp "$CP" passport.PassportStandIn "$PASSPORT_PORT" > logs/passport.log 2>&1 &
PASSPORT=$!
trap 'kill $PLATFORM $PASSPORT 2>/dev/null' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PASSPORT_PORT" -cp "$CP" com.taldatec.logicserver.LogicServer
