#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path,
# and runs aapt on the app's resources and every AAR's resources to write R.java and the
# resource APK that Robolectric reads.
# Usage: build/prepare.sh <aar dir> <target dir>
set -euo pipefail
aars=$1
target=$2
out=$target/aars-x
gen=$target/generated-sources/r
mkdir -p "$out" "$gen" "$target/classes" "$target/test-classes"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
fw=/usr/share/android-framework-res/framework-res.apk
res_args=()
pkgs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt v1 rejects format= on android: attributes inside declare-styleable
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*values*' -name '*.xml' -print0 \
        | xargs -0 -r sed -i -E 's/(<attr) format="[^"]*" (name="android:[^"]*")/\1 \2/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g'
    fi
  fi
  # androidx.test:monitor is a test-only library
  if [[ $name == monitor-* ]]; then dest=$target/test-classes; else dest=$target/classes; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest" -x 'META-INF/*'; fi
  done
  if [[ $name == monitor-* ]]; then continue; fi
  if { [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; } || [ -s "$dir/R.txt" ]; then
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$fw" \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"
