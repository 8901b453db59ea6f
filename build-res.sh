#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied into $1/aar and builds the app's and their resources
# together with Debian's aapt: R.java into $1/generated-sources/r, the resource table into $1/resources.ap_.
set -euo pipefail
build="$1"; framework="$2"
cd "$(dirname "$0")"
rm -rf "$build/aar-unpacked" "$build/generated-sources/r"
mkdir -p "$build/aar-unpacked" "$build/generated-sources/r" "$build/classes"
res=(-S src/main/res); packages=()
for aar in "$build"/aar/*.aar; do
  name=$(basename "$aar" .aar); dir="$build/aar-unpacked/$name"
  mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$build/classes"; fi
  for jar in "$dir"/libs/*.jar; do if [ -f "$jar" ]; then unzip -qo "$jar" -d "$build/classes"; fi; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # Debian's aapt predates the <id> tag of newer libraries' values
    { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1" />#g'
    res+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets "${res[@]}" \
  -I "$framework" -F "$build/resources.ap_" -J "$build/generated-sources/r" --extra-packages "$extra"
