#!/usr/bin/env bash
# Joins the AARs that maven-dependency-plugin copied into <module>/target/aars to an Android module:
# their classes.jar contents go to target/classes (Maven puts no AAR on a class path); for an app (a module
# with src/main/AndroidManifest.xml) Debian's aapt compiles the app's res with each AAR's res into R classes
# (the app's and the libraries') and the resource package that Robolectric reads through test_config.properties.
set -e
mod=$1
target=$mod/target
aars=$target/aars
mkdir -p "$target/classes"
for aar in "$aars"/*.aar; do
  d=${aar%.aar}
  [ "$aar" -ot "$d" ] || { rm -rf "$d"; unzip -qo "$aar" -d "$d"; }
done
for d in "$aars"/*/; do
  [ -f "$d/classes.jar" ] && (cd "$target/classes" && unzip -qo "$d/classes.jar")
done
manifest=$mod/src/main/AndroidManifest.xml
[ -f "$manifest" ] || exit 0
res=()
packages=()
for d in "$aars"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
mkdir -p "$target/generated-sources/r" "$target/assets" "$target/test-classes/com/android/tools"
aapt package -f -m -M "$manifest" -S "$mod/src/main/res" "${res[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_merged_assets=$target/assets
android_resource_apk=$target/resources.ap_
android_custom_package=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
PROPS
