#!/usr/bin/env bash
# Builds and runs the tests with the stand-ins started on loopback.
cd "$(dirname "$0")/../.."
bash src/build/stand-ins.sh start
mvn -B test "$@"; rc=$?
bash src/build/stand-ins.sh stop
exit $rc
