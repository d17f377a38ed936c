#!/usr/bin/env bash
# Starts the app under Robolectric (LabHost) pointed at the stand-ins; arguments go to LabHost.
cd "$(dirname "$0")/../.."
[ -f target/classpath.txt ] && [ -d target/test-classes/com ] || mvn -B -q test-compile
exec java -Drobolectric.usePreinstrumentedJars=false -Dmaven.repo.local="$HOME/.m2/repository" \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.ralvefen.laboratory.LabHost \
  --server http://127.0.0.1:18080/ --mqtt tcp://127.0.0.1:18830 --mqtt-user lab --mqtt-pwd lab-pass "$@"
