#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes into target/classes
# (which is on the compile and test class paths), runs Debian's aapt over src/main/res and the AARs' res/ (writing R
# for the app and every library package, compiled, and the resource APK), and writes Robolectric's
# test_config.properties.
set -euo pipefail
T=target
# The app's and its tests' classes go too: they hold R's ids inlined, so each build compiles
# them anew.
rm -rf "$T/aar" "$T/generated-sources/r" "$T/classes/com/valrodex" "$T/test-classes/com/valrodex"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
for a in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" 
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" ; done
done
packages=$(for m in "$T"/aar/*/AndroidManifest.xml; do
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -n 1; done | sort -u | paste -sd: -)
res=()
for d in "$T"/aar/*/res; do [ -d "$d" ] && res+=(-S "$d"); done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" --extra-packages "$packages" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
# aapt's R classes are compiled here, into target/classes: the compiler's excludes would also drop
# aapt's androidx/cardview/R.java together with the first commit's copy of it.
javac -nowarn -encoding UTF-8 -d "$T/classes" $(find "$T/generated-sources/r" -name '*.java')
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.valrodex.safari
PROPS
