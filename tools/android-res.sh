#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): takes classes.jar, res/ and the manifest out of each
# support-library AAR that Maven copied to $1/aars, runs Debian's aapt over the app's and the AARs' res,
# and writes the R classes, the resource apk and Robolectric's test_config.properties.
set -euo pipefail
out=$1; base=$2
aars=$out/aars; classes=$out/aar-classes; gen=$out/generated-sources/r
rm -rf "$classes" "$gen"; mkdir -p "$classes" "$gen" "$out/generated-test-resources/com/android/tools"
res=(); pkgs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}; rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes" "*.class" || [ $? = 11 ]; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$out/resources.apk"
cat > "$out/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.apk
android_custom_package=milevik.uchannel
PROPS
