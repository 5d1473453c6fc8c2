#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars/{main,test}: each
# classes.jar goes into target/classes (test-only ones into target/test-classes), each res/
# is handed to aapt, which makes R for the app and for each library package that has an
# R.txt, and packages the resources for Robolectric (target/resources.ap_).
set -euo pipefail
target=$1; framework=$2
base=$(cd "$target/.." && pwd)
for scope in main test; do
  classes=$target/classes; [ $scope = test ] && classes=$target/test-classes
  mkdir -p "$classes"
  for aar in "$target"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar/$scope/$(basename "$aar" .aar)
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      (cd "$dir" && jar xf "$aar")
      if [ -f "$dir/classes.jar" ]; then (cd "$classes" && jar xf "$dir/classes.jar" && rm -rf META-INF/MANIFEST.MF); fi
      for j in "$dir"/libs/*.jar; do [ -e "$j" ] && (cd "$classes" && jar xf "$j"); done
    fi
  done
done
args=(); pkgs=()
for dir in "$target"/aar/main/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
  if [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# the app's own library module m_common names its resources through com.elrebex.m_common.R
pkgs+=(com.elrebex.m_common)
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
