#!/usr/bin/env bash
# Generates R.java for the app and for every AAR that has resources, packages all resources into
# target/resources.ap_ and writes the Robolectric build-system config (test_config.properties).
# Usage: aapt-res.sh <basedir> <build dir> <framework-res.apk>
set -euo pipefail
base=$1; out=$2; fw=$3
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw not found: apt-get install -y android-framework-res" >&2; exit 1; }
# 1. explode every copied AAR into a folder of the same name
for aar in "$out"/aar/main/*.aar "$out"/aar/test/*.aar; do
  [ -e "$aar" ] || continue
  d=${aar%.aar}
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    if command -v unzip >/dev/null; then unzip -q -o "$aar" -d "$d"; else (cd "$d" && jar xf "$aar"); fi
  fi
done
# 2. aapt: R.java for app + libraries, one resources apk for Robolectric
rdir=$out/generated-sources/r
rm -rf "$rdir"; mkdir -p "$rdir"
args=(-S "$base/src/main/res")
pkgs=()
for d in "$out"/aar/main/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt (v1) rejects aapt2-only syntax found in AARs: <id name="x"/> must be <item type="id" name="x"/>
    r=$out/aar/res/$(basename "$d"); rm -rf "$r"; mkdir -p "$r"; cp -r "$d/res/." "$r/"
    # framework-res.apk is API 29: drop AAR resource dirs qualified for API 30+ (dynamic-colour palettes etc.)
    find "$r" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
    find "$r" -path '*/values*/*.xml' -exec sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +   # android:lStar is API 31 (androidx.core ColorStateListItem)
    args+=(-S "$r")
  fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs+=("$pkg")
  fi
done
# The apk's binary manifest is what Robolectric's PackageManager sees (activities!), so package the
# main manifest + the host activity createComposeRule() launches (Gradle merges it from ui-test-manifest).
mkdir -p "$out/test-manifest"
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="false" />\n    </application>#' \
  "$base/src/main/AndroidManifest.xml" > "$out/test-manifest/AndroidManifest.xml"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$out/test-manifest/AndroidManifest.xml" "${args[@]}" -I "$fw" \
  -J "$rdir" --extra-packages "$extra" -F "$out/resources.ap_"
# 3. Robolectric config (build-system API: binary resources from the apk)
cfg=$out/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$out/test-manifest/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.calrivik.vpn
PROPS
echo "aapt: R for ${#pkgs[@]} library packages + app; resources in $out/resources.ap_"
