#!/usr/bin/env bash
# Starts the app as a user would here: Robolectric plays the device, ContentServer the content server.
# Prints the home screen's texts and writes target/start/home.png.
cd "$(dirname "$0")/../.." && mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "$@" |
  grep -Ev '^\[(INFO|WARNING)\]|^$'
