#!/usr/bin/env bash
# The start command: builds, then runs the app under Robolectric with the backend stand-in and a
# mosquitto broker on 127.0.0.1, reading commands from standard input (README lists them).
set -e
cd "$(dirname "$0")/../.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt "-Dbuild.dir=$PWD/target" -Dmdep.includeScope=test >&2 </dev/null
exec java --add-opens java.base/java.io=ALL-UNNAMED --add-opens java.base/java.lang.ref=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=stderr \
    -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" com.melvalin.stub.host.Host
