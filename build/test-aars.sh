#!/usr/bin/env bash
# Unpacks the classes of the test-only AARs (those the app itself doesn't use) (androidx.test, which Robolectric needs) into target/test-classes.
set -euo pipefail
target=$1
mkdir -p "$target/test-classes"
for aar in "$target"/aar-test/*.aar; do
  [ -f "$aar" ] || continue
  [ -f "$target/aar/$(basename "$aar")" ] && continue
  tmp=$(mktemp -d)
  unzip -q -o "$aar" classes.jar -d "$tmp" 2>/dev/null && unzip -q -o "$tmp/classes.jar" -d "$target/test-classes" -x 'META-INF/*'
  rm -rf "$tmp"
done
