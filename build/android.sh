#!/usr/bin/env bash
# Puts the Android libraries (AARs) on the class path, then links the resources with aapt into
# R.java and the resource apk (with the assets) that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
aars=target/aars
rm -rf "$aars/x" target/assets && mkdir -p "$aars/x" target/classes target/test-classes target/generated-sources/r
# The app's assets and every library's go into the resource apk together, as on a device.
cp -r src/main/assets target/assets

# AARs that still name android.support are rewritten to androidx first.
jobs=()
for aar in "$aars"/main/*.aar; do
  case "$(basename "$aar")" in
    core-0.9.6.0.aar|library-1.4.2.aar|picasso-*.aar) jobs+=("$aar" "$aar.jetified") ;;
  esac
done
if [ ${#jobs[@]} -gt 0 ]; then
  java -cp "$JETIFIER_CP" build/Jetify.java "${jobs[@]}"
  for ((i = 0; i < ${#jobs[@]}; i += 2)); do mv "${jobs[i+1]}" "${jobs[i]}"; done
fi

res=() packages=()
for scope in main test; do
  out=target/classes; [ $scope = test ] && out=target/test-classes
  for aar in "$aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$aars/x/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
    done
    if [ $scope = main ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      [ -d "$dir/assets" ] && cp -r "$dir/assets/." target/assets
      if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
      fi
    fi
  done
done
# copy-dependencies never deletes an AAR, so the copies go once they are used.
rm -rf "$aars/main" "$aars/test"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A target/assets --extra-packages "$extra" \
  -J target/generated-sources/r -F target/resources.ap_
