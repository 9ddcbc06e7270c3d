#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the support-library AARs onto the class path,
# makes R with Debian's aapt, packs target/resources.ap_ for Robolectric and builds the initLib stand-in.
# Usage: android-prepare.sh <java.home>
set -euo pipefail
cd "$(dirname "$0")/.."
JAVA_HOME_DIR="$1"
T=target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/native"

# 1. AARs: extract each into a numbered folder (two are both named runtime-1.1.1.aar), classes into target/classes
unpack() { # list-file folder classes-dir
  local list="$1" dir="$2" out="$3"
  [ -f "$list" ] || return 0
  if [ -f "$dir/.list" ] && cmp -s "$list" "$dir/.list" && [ -f "$out/.aars-done" ]; then return 0; fi
  rm -rf "$dir"; mkdir -p "$dir"
  local n=0
  tr ':' '\n' < "$list" | while IFS= read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    n=$((n + 1)); mkdir -p "$dir/$n"
    (cd "$dir/$n" && "$JAVA_HOME_DIR/bin/jar" xf "$aar")
    echo "$aar" > "$dir/$n/.source"
    for jar in "$dir/$n/classes.jar" "$dir/$n"/libs/*.jar; do
      if [ -f "$jar" ]; then (cd "$out" && "$JAVA_HOME_DIR/bin/jar" xf "$OLDPWD/$jar" && rm -rf META-INF); fi
    done
  done
  cp "$list" "$dir/.list"; touch "$out/.aars-done"
}
unpack "$T/aars.txt" "$T/aar" "$T/classes"
unpack "$T/test-aars.txt" "$T/test-aar" "$T/test-classes"

# 2. R and the resource package
res_args=(); pkgs="com.valvivia.business:framework.config"
for d in "$T"/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$p"
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$T/r-new"; mkdir -p "$T/r-new"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
  -J "$T/r-new" -F "$T/resources.ap_"
(cd "$T/r-new" && find . -name R.java) | while read -r f; do
  mkdir -p "$(dirname "$T/generated-sources/r/$f")"
  cmp -s "$T/r-new/$f" "$T/generated-sources/r/$f" || cp "$T/r-new/$f" "$T/generated-sources/r/$f"
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=cn.garteno.xcf
EOF

# 3. The stand-in for the native key library (stubs/native)
if [ -d stubs/native ]; then
  lib="$T/native/libinitLib.so"
  if [ ! -f "$lib" ] || [ -n "$(find stubs/native -newer "$lib")" ]; then
    gcc -shared -fPIC -O2 -I"$JAVA_HOME_DIR/include" -I"$JAVA_HOME_DIR/include/linux" -o "$lib" stubs/native/*.c
  fi
fi
