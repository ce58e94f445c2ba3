#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AAR libraries' classes on the class path,
# makes R and the resources apk with aapt2, copies the sources that compile
# (src/main/java less build/left-out.txt, with src/main/mended over it) and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T; exec 9>$T/.prepare.lock; flock 9   # one run at a time
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. AAR classes into target/classes
mkdir -p $T/classes $T/aar-x
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar-x/$name
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' >/dev/null
  done
  touch "$dir/.done"
done

# 2. Resources: each library's res, then the app's, compiled and linked with aapt2
RES=$T/res; rm -rf $RES; mkdir -p $RES/flat
packages=()
for dir in $T/aar-x/*/; do
  name=$(basename "$dir")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$dir/res" ] || continue
  src=$dir/res
  if grep -rqE '<macro|android:lStar' "$src" || ls "$src" | grep -qE -- '-v(3[1-9]|[4-9][0-9])'; then
    python3 build/fit_res.py "$src" "$RES/fit-$name"; src=$RES/fit-$name
  fi
  aapt2 compile --dir "$src" -o "$RES/flat/$name.zip" 2>&1 | grep -v "Unknown chunk type" || true
done
aapt2 compile --dir src/main/res -o $RES/flat/app.zip
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx com.zoho.people.kiosk | paste -sd: -)
mkdir -p $T/generated-sources/r
aapt2 link -I $FRAMEWORK --auto-add-overlay --non-final-ids --manifest src/main/AndroidManifest.xml \
  --custom-package com.zoho.people.kiosk --extra-packages "$extra" \
  -A src/main/assets --java $T/generated-sources/r -o $RES/resources.apk $(ls $RES/flat/*.zip | grep -v app.zip | sed 's/^/-R /') -R $RES/flat/app.zip 2>&1 \
  | grep -v "Unknown chunk type" || true
[ -f $RES/resources.apk ] || { echo "aapt2 link failed"; exit 1; }
find $T/generated-sources/r -name R.java | xargs sed -i \
  's/\( *\)public static int ColorStateListItem_lStar=\([0-9]*\);/&\n\1public static int ColorStateListItem_android_lStar=\2;/'
javac -nowarn -J-Xmx2g -d $T/classes $(find $T/generated-sources/r -name R.java)

# 3. The stand-in for the native library that CryptoUtil loads
mkdir -p $T/native
JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" -o $T/native/libnative-clientportal-lib.so stubs/native/*.c

# 4. The sources that compile
rm -rf $T/src-main; mkdir -p $T/src-main
{ grep -v '^\s*#' build/left-out.txt || true; } | cut -d' ' -f1 | sed -n 's|^src/main/java/||p' > $T/left-out.paths
(cd src/main/java && find . -type f | sed 's|^\./||' | { grep -vxF -f ../../../$T/left-out.paths || true; } | xargs -r cp --parents -t ../../../$T/src-main)
# src/main/mended: classes into which R8 merged library internals, without those internals; each
# replaces the first-commit file at the same path, which stays as it was
(cd src/main/mended && find . -type f | sed 's|^\./||' | { grep -vxF -f ../../../$T/left-out.paths || true; } | xargs -r cp --parents -t ../../../$T/src-main)
# the stand-in for ML Kit face detection, which no registry serves
cp -r stubs/mlkit-face/. $T/src-main/
# the stand-in for the traceroute library, which no registry serves
cp -r stubs/traceroute/. $T/src-main/

# 5. Robolectric reads the resources apk through this file
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(pwd)/$RES/resources.apk
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.zoho.people.kiosk
P
