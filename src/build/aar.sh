#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AAR dependencies that Maven copied into target/aar-runtime
# and target/aar-test, puts their classes on the class folders and runs Debian's aapt once over the
# app's resources and the libraries' resources, writing R sources and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/../.."
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes"
res=()
for scope in runtime test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for a in "$T"/aar-$scope/*.aar; do
    [ -e "$a" ] || continue
    d=$T/aar/$(basename "$a" .aar)
    [ -d "$d" ] && continue
    mkdir -p "$d"; (cd "$d" && jar xf "$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && (cd "$out" && jar xf "$j")
    done
    rm -f "$out/META-INF/MANIFEST.MF"
    if [ $scope = runtime ] && [ -d "$d/res" ]; then
      # aapt v1 rejects a format on android: attrs inside a library's declare-styleable
      find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's/<attr format="[^"]*" (name="android:)/<attr \1/g; s/(<attr name="android:[A-Za-z]+") format="[^"]*"/\1/g' {} +
      res+=(-S "$d/res")
    fi
  done
done
pk=com.rc.core:androidx.appcompat:androidx.appcompat.resources:androidx.constraintlayout.widget:androidx.core
pk=$pk:androidx.fragment:androidx.recyclerview:androidx.swiperefreshlayout:cn.bingoogolapple.qrcode.core
pk=$pk:com.bumptech.glide:com.chad.library
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages $pk -J "$T/generated-sources/r" -F "$T/resources.ap_"
