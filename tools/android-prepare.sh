#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): what the Android Gradle plugin would do.
#  1. unpacks each AAR dependency (copied to target/aars) and puts its classes in target/classes;
#  2. runs Debian's aapt over the app's and the AARs' resources: the libraries' R classes
#     (target/generated-sources/r) and the resource package that Robolectric loads (target/selderix.ap_),
#     with the manifest under the application id, as Gradle merges it.
# Usage: tools/android-prepare.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$(realpath -m "$1")
framework=$2
root=$(pwd)

# 1. AARs.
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

# 3. Resources, with the manifest as Gradle merges it: of the libraries' manifests, Firebase's init
# provider and its component registrars (FirebaseApp discovers its components through them).
mkdir -p "$target/merged-manifest/app"
registrars=$(sed -n 's|.*android:name="\(com\.google\.firebase\.components:[^"]*\)".*|<meta-data android:name="\1" android:value="com.google.firebase.components.ComponentRegistrar"/>|p' "$target"/aar/*/AndroidManifest.xml | sort -u | tr -d '\n')
sed "s|</application>|<provider android:name=\"com.google.firebase.provider.FirebaseInitProvider\" android:authorities=\"app.selderix.android.full.firebaseinitprovider\" android:exported=\"false\" android:initOrder=\"100\"/><service android:name=\"com.google.firebase.components.ComponentDiscoveryService\" android:exported=\"false\">$registrars</service></application>|" \
  src/main/AndroidManifest.xml > "$target/merged-manifest/app/AndroidManifest.xml"
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$target/merged-manifest/app/AndroidManifest.xml" -S src/main/res "${resdirs[@]}" \
  --extra-packages "$extra" -I "$framework" \
  --rename-manifest-package app.selderix.android.full \
  -J "$target/generated-sources/r" -F "$target/selderix.ap_"
# The app's own R.java is in the tree, its ids pinned by res/values/public.xml.
rm -f "$target/generated-sources/r/app/selderix/android/R.java"

# As Gradle merges it: the package is the application id (BuildConfig.APPLICATION_ID).
sed 's|package="app.selderix.android"|package="app.selderix.android.full"|' "$target/merged-manifest/app/AndroidManifest.xml" > "$target/merged-manifest/AndroidManifest.xml"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/selderix.ap_
android_merged_manifest=$target/merged-manifest/AndroidManifest.xml
android_custom_package=app.selderix.android
PROPS
