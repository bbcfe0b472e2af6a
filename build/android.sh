#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into TARGET/aar, puts their classes on the class paths and
# links the app's resources with theirs through Debian's aapt into R classes and resources.ap_.
# Usage: android.sh TARGET FRAMEWORK_RES_APK
set -euo pipefail
target=$1 framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
unpacked=$target/aar/unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=() packages=()
for aar in "$target"/aar/main/*.aar "$target"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  [ -d "$dir" ] && continue   # a main AAR also lies among the test ones
  case $aar in */main/*) classes=$target/classes;; *) classes=$target/test-classes;; esac
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 does not know aapt2's <id name="x"/> shorthand.
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-crunch -M "$root/src/main/AndroidManifest.xml" \
  -I "$framework" -S "$root/src/main/res" "${res_args[@]}" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# Robolectric finds the app's manifest and resources through this file.
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.quavonia.memo
PROPS
