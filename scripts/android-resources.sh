#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aar (classes into target/classes, resources beside them), copies the font assets, and runs
# Debian's aapt to make R for the app and every library package and the resources .ap_ that
# Robolectric loads (named in target/generated-test-resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
FONT=/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf
mkdir -p $T/classes $T/aar-unpacked $T/generated-sources/r $T/assets/fonts \
         $T/generated-test-resources/com/android/tools

res_args=()
packages=()
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  rm -rf "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*'
  done
  rm -f "$aar"
done
for dir in $T/aar-unpacked/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# The fonts the screens open with Typeface.createFromAsset: copies of one machine font under the given names.
while IFS= read -r font; do
  [ -n "$font" ] && cp -f "$FONT" "$T/assets/fonts/$font"
done <<'FONTS'
ALGER.TTF
arialbd.ttf
arizonia_regular_0.ttf
BACK_TO_BLACK_DEMO_REGULAR.TTF
bernhc.TTF
BOD_B.TTF
BOD_BI.TTF
BOD_BLAR.TTF
BOD_CB.TTF
BOD_CBI.TTF
BOD_CI.TTF
BOD_CR.TTF
BOD_I.TTF
BOD_R.TTF
brushsci.TTF
CalendaryHands_PERSONAL_USE_ONLY.ttf
castelar.TTF
dancingScript-Regular.otf
forte.TTF
GIGI.TTF
harangton.TTF
Hugs & Kisses xoxo Demo.ttf
magnet.TTF
Mathlete-Bulky.otf
misteral.TTF
MTCORSVA.TTF
mtscriptcapitals.ttf
NIAGENG.TTF
rage.TTF
remachinescript_personal_use.ttf
SCRIPTBL.TTF
showg.TTF
SNAP____.TTF
Sofia-Regular.otf
ufonts.com_matura-mt-script-capitals.ttf
VINERITC.TTF
VIVALDII.TTF
VLADIMIR.TTF
FONTS
[ -d src/main/assets ] && cp -rf src/main/assets/. $T/assets/

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A $T/assets \
  -I "$FRAMEWORK" --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/generated-test-resources/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dalladex.blendme
PROPS
