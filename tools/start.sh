#!/usr/bin/env bash
# Starts the app: the content server of stubs/server and the app in Robolectric, its host, from the
# launcher activity; prints what the main screen shows and writes a screenshot (target/start.png).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "$@"
