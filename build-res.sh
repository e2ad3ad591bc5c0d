#!/bin/bash
# Runs from ${project.basedir} (exec-maven-plugin default workingDirectory)
set -euo pipefail
T=target; AARS=$T/aars; GEN=$T/generated-sources/aapt; CFG=$T/robolectric-config/com/android/tools
mkdir -p "$GEN" "$CFG" $T/classes
res_args=(); pkgs=()
for a in $T/aar-files/*.aar; do n=$(basename "$a" .aar); rm -rf "$AARS/$n"; mkdir -p "$AARS/$n"; unzip -qo "$a" -d "$AARS/$n"; done
for d in "$AARS"/*/; do
  d=${d%/}
  # library classes go straight into target/classes (javac + surefire see them there)
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  # only libraries that ship resources get an R class (the others reference none)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf $T/classes/META-INF
# Robolectric's own AAR deps (androidx.test:monitor, espresso-idling-resource): classes only, for tests
mkdir -p $T/test-classes
for a in $T/test-aar-files/*.aar; do [ -f "$a" ] || continue; unzip -p "$a" classes.jar > $T/tmp-classes.jar; unzip -qo $T/tmp-classes.jar -d $T/test-classes; done
rm -rf $T/tmp-classes.jar $T/test-classes/META-INF
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$GEN" -F $T/resources.ap_
cat > $CFG/test_config.properties <<EOP
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.draritro.batterychargingslideshowfree
EOP
