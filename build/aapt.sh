#!/usr/bin/env bash
# Generates the R classes (the app's, com.telririx.svxconnect.poc.R, and those of the library
# packages whose resources come along) and the resource apk Robolectric loads, with Debian's aapt.
# Args: <src/main> <dir of unpacked AAR resources> <framework-res.apk> <R output dir> <target dir>
set -euo pipefail
main=$1 aarres=$2 fw=$3 out=$4 target=$5
args=(-S "$main/res")
pkgs=()
# aapt (v1) reads an older resource syntax than the libraries are written in: a filtered copy
rm -rf "$target/aar-res" && mkdir -p "$target" && cp -r "$aarres" "$target/aar-res" && aarres="$target/aar-res"
python3 "$(dirname "$0")/filter-res.py" "$aarres" "$fw"
for d in "$aarres"/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
mkdir -p "$out" "$target"
# API 29's aapt doesn't know the service type "microphone" (API 30): it reads a copy without it
mkdir -p "$target/aapt-manifest"; sed 's/android:foregroundServiceType="[^"]*"//' "$main/AndroidManifest.xml" > "$target/aapt-manifest/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$target/aapt-manifest/AndroidManifest.xml" "${args[@]}" \
  -I "$fw" -J "$out" -F "$target/resources.ap_" --extra-packages "$extra"
conf="$target/test-classes/com/android/tools"
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$main/assets
android_custom_package=com.telririx.svxconnect.poc
PROPS
