#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): what the Android Gradle plugin would do.
#  1. copies src/main/java, less the files listed in build-excludes.txt, to target/src-build;
#  2. unpacks each AAR dependency (copied to target/aars) and puts its classes in target/classes;
#  3. runs Debian's aapt over the app's and the AARs' resources: the libraries' R classes
#     (target/generated-sources/r) and the resource package that Robolectric loads (target/selderix.ap_),
#     with the manifest under the application id, as Gradle merges it.
# Usage: tools/android-prepare.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$(realpath -m "$1")
framework=$2
root=$(pwd)

# 1. Sources in the build.
rm -rf "$target/src-build"
mkdir -p "$target/src-build"
(cd src/main/java && find . -type f | sed 's|^\./||' | sort) > "$target/all-sources.txt"
grep -v '^\s*\(#\|$\)' build-excludes.txt 2>/dev/null | sed 's|^src/main/java/||' | sort > "$target/excluded-sources.txt" || true
comm -23 "$target/all-sources.txt" "$target/excluded-sources.txt" | while read -r f; do
  mkdir -p "$target/src-build/$(dirname "$f")"
  cp "src/main/java/$f" "$target/src-build/$f"
done

# 2. AARs.
mkdir -p "$target/aar" "$target/classes"
packages=()
resdirs=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # aapt v1 reads neither <id name="x"/> nor the API 31 attribute android:lStar.
      find "$dir/res" -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' -e '/android:lStar/d' {} +
    fi
  fi
  if [ ! -f "$target/classes/.aar-$name" ]; then
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF'; done
    touch "$target/classes/.aar-$name"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages+=("$pkg")
    resdirs+=(-S "$dir/res")
  fi
done

# 3. Resources.
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  --extra-packages "$extra" -I "$framework" \
  --rename-manifest-package app.selderix.android.full \
  -J "$target/generated-sources/r" -F "$target/selderix.ap_"
# The app's own R.java is in the tree, its ids pinned by res/values/public.xml.
rm -f "$target/generated-sources/r/app/selderix/android/R.java"

# As Gradle merges it: the package is the application id (BuildConfig.APPLICATION_ID).
mkdir -p "$target/merged-manifest"
sed 's|package="app.selderix.android"|package="app.selderix.android.full"|' src/main/AndroidManifest.xml > "$target/merged-manifest/AndroidManifest.xml"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/selderix.ap_
android_merged_manifest=$target/merged-manifest/AndroidManifest.xml
android_custom_package=app.selderix.android
PROPS
