#!/bin/bash
# Unpacks the AAR dependencies (classes into target/classes, resources for aapt)
# and runs Debian's aapt to generate R for the app and every library package,
# and the resource apk that Robolectric reads.
set -euo pipefail
base="$1"
target="$base/target"
aars="$target/aars"
work="$target/aar-unpacked"
gen="$target/generated-sources/r"
fwres=/usr/share/android-framework-res/framework-res.apk
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$work/$name"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  fi
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    find "$dir/res" -name '*.xml' -print0 | xargs -0 sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' \
      -e '/android:lStar/d' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
    # Android 12 (v31) resources name framework colours that the API 29 framework-res lacks
    rm -rf "$dir"/res/*-v31
    # aapt (v1) does not resolve a layout's "@id/x" that is declared further down the file
    find "$dir/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
    res_args+=(-S "$dir/res")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$fwres" -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
# AndroidX core reads ColorStateListItem_android_lStar (dropped above with android:lStar) on API
# 31+ in place of its own lStar: let it name the same index.
find "$gen" -name R.java -print0 | xargs -0 sed -i -E \
  's#^( *public static final int ColorStateListItem_)lStar = ([0-9]+);#&\n\1android_lStar = \2;#'
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.vivo.base.player
PROPS
