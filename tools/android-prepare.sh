#!/bin/bash
# Build step (generate-sources): unpacks the AARs that maven-dependency-plugin copied, puts their classes into
# target/classes, rewrites their resources for Debian's aapt (v1), and runs aapt to make R.java for this SDK and
# every library package, the resource APK, and Robolectric's test_config.properties.
set -euo pipefail
AAR_DIR=$1
GEN=$2
ROOT=$(cd "$(dirname "$0")/.." && pwd)
TARGET=$ROOT/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "aapt and android-framework-res are needed: apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p "$TARGET/classes" "$GEN"
AARS=$(ls "$AAR_DIR"/*.aar)
if [ "$(cat "$AAR_DIR/.prepared" 2>/dev/null)" != "$AARS" ]; then
  rm -rf "$AAR_DIR/x"
  for aar in "$AAR_DIR"/*.aar; do
    name=$(basename "$aar" .aar)
    d=$AAR_DIR/x/$name
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$TARGET/classes"
    done
  done
  python3 "$ROOT/tools/aapt-rewrite.py" "$AAR_DIR/x"
  echo "$AARS" > "$AAR_DIR/.prepared"
fi
RES_ARGS=()
PKGS=()
for d in "$AAR_DIR"/x/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -J "$GEN" -M "$ROOT/src/main/AndroidManifest.xml" \
  -S "$ROOT/src/main/res" "${RES_ARGS[@]}" -A "$ROOT/src/main/assets" -I "$FRAMEWORK" \
  -F "$TARGET/resources.ap_" --extra-packages "$EXTRA"
mkdir -p "$TARGET/classes/com/android/tools"
cat > "$TARGET/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$TARGET/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=ru.telvolin.biometry.sdk
PROPS
# The lStar rewrite drops android:lStar, but androidx.core's colour-state-list loader still reads
# ColorStateListItem_android_lStar: give it the index of the app's lStar attribute.
grep -rl 'ColorStateListItem_lStar = ' "$GEN" | while read -r r; do
  grep -q 'ColorStateListItem_android_lStar' "$r" ||
    sed -i 's/\( *\)public static int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static int ColorStateListItem_android_lStar = \2;/' "$r"
done
