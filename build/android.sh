#!/usr/bin/env bash
# Unpacks the AAR dependencies that maven-dependency-plugin copied into target/aar/{main,test}:
# their classes.jar and libs/*.jar go into target/classes (test AARs into target/test-classes),
# and Debian's aapt compiles src/main/res with every AAR's res into R classes and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-x
unpack() { # $1 = folder of AARs, $2 = class output
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/aar-x/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      (cd "$dir" && jar xf "../../../$aar")
    fi
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] || continue
      (cd "$2" && jar xf "../../$j")
    done
    rm -rf "$2/META-INF/MANIFEST.MF"
  done
}
unpack $T/aar/main $T/classes
unpack $T/aar/test $T/test-classes

res_args=(-S src/main/res)
pkgs="cn.udesk:com.alibaba.verificationsdk:com.huawei.hms:com.google.android.material:com.welnelin.map"
for aar in $T/aar/main/*.aar; do
  dir=$T/aar-x/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}"  $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -J $T/generated-sources/r --extra-packages "$pkgs" \
  -F $T/resources.ap_
