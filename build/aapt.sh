#!/usr/bin/env bash
# Makes R (com.beltatia.trendy, com.draravel.sdk.android and every AAR's package, one id space)
# and the binary resources Robolectric reads, with Debian's aapt; unpacks each AAR's classes.
# Called by Maven in generate-sources: build/aapt.sh FRAMEWORK_RES_APK
set -euo pipefail
framework=$1
top=$(cd "$(dirname "$0")/.." && pwd)
target=$top/target
out=$target/aar-unpacked
rm -rf "$out" "$target/generated-sources/r"
mkdir -p "$out" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=(-S "$top/src/main/res")
packages=com.draravel.sdk.android
unpack() { # $1 aar, $2 classes folder, $3 "res" to give its resources to aapt
  local name dir pkg
  name=$(basename "$1" .aar)
  dir=$out/$name
  mkdir -p "$dir"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
  done
  [ "$3" = res ] || return 0
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 knows neither the <id name=".."/> shorthand nor attributes newer than API 29
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#[[:space:]]*android:lStar="[^"]*"##g' \
      -e '/<item name="android:lStar"/d' {} +
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages=$packages:$pkg
  return 0
}
for aar in "$target"/aars/*.aar; do unpack "$aar" "$target/classes" res; done
for aar in "$target"/test-aars/*.aar; do # test-only AARs: those that the app does not hold
  [ -f "$target/aars/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes" classes
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$top/src/main/assets" \
  -I "$framework" --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
