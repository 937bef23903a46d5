#!/bin/bash
# Unpacks the AARs onto the class path and runs Debian's aapt over src/main/res and the AARs' res/,
# writing R.java and the resource APK that Robolectric reads. Maven runs it in generate-sources.
set -e
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
S=""; P=""
for f in $T/aars/*.aar; do
  n=$(basename $f .aar); mkdir -p $T/aar/$n; unzip -qo $f -d $T/aar/$n
  unzip -qo $T/aar/$n/classes.jar -d $T/classes -x 'META-INF/*' 2>/dev/null || true
  [ -d $T/aar/$n/res ] && S="$S -S $T/aar/$n/res"
  [ -s $T/aar/$n/R.txt ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$n/AndroidManifest.xml)"
done
for f in $T/test-aars/*.aar; do
  [ -e "$f" ] || continue
  unzip -p $f classes.jar > $T/t.jar; unzip -qo $T/t.jar -d $T/test-classes -x 'META-INF/*' 2>/dev/null || true
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} \
  -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=in.talsara.instavolumetorch\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
