#!/usr/bin/env bash
# Starts the erating platform stand-in and then the server, both from run/ (build first: mvn -DskipTests package).
set -euo pipefail
cd "$(dirname "$0")"
[ -f target/classpath.txt ] || mvn -q -B dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
CP="$PWD/target/classes:$(cat target/classpath.txt)"
PLATFORM_PORT=$(sed -n 's/^erating.platform.port=//p' run/config.properties)
cd run
mkdir -p logs
java -cp "$CP" erating.platform.EratingPlatform "$PLATFORM_PORT" > logs/platform.log 2>&1 &
PLATFORM=$!
trap 'kill $PLATFORM 2>/dev/null' EXIT
java -cp "$CP" com.taldatec.logicserver.LogicServer
