#!/usr/bin/env bash
# Unpacks the app's AARs (classes into target/classes), then links the app's and the libraries'
# resources with aapt: R.java into target/generated-sources/aapt, the resources into target/resources.ap_.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
aars=$target/aar
unpacked=$target/aar-unpacked
stamp=$target/aapt.stamp
if [ -f "$stamp" ] && [ -z "$(find "$base/pom.xml" "$base/src/main/AndroidManifest.xml" "$base/src/main/res" "$base/src/main/assets" "$aars" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  exit 0
fi
rm -rf "$unpacked" "$target/generated-sources/aapt"
mkdir -p "$unpacked" "$target/classes" "$target/generated-sources/aapt"
res_args=() packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'; done
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${assets[@]}" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -J "$target/generated-sources/aapt" --extra-packages "$extra" -F "$target/resources.ap_"
touch "$stamp"
