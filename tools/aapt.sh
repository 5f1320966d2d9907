#!/usr/bin/env bash
# Unpacks the support library AARs that Maven copied and runs aapt: R.java for the app and for each
# library package, and the resource APK (resources, assets, manifest) that Robolectric reads.
set -euo pipefail
target="$1"
cd "$(dirname "$0")/.."
aars="$target/aars"
for scope in main test; do
  for aar in "$aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$aars/unpacked/$scope/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      (cd "$dir" && jar xf "$aar")
    fi
  done
done
res_args=()
packages=()
for dir in "$aars"/unpacked/main/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
out="$target/generated-sources/r"
mkdir -p "$out"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
  -J "$out" -F "$target/app.apk" -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra"
