#!/bin/bash
# Makes the R classes (app and libraries, one id space) and the resource APK with Debian's aapt, and Robolectric's
# test_config.properties. A library resource that this aapt rejects stays out (its line, else its file).
set -euo pipefail
cd "$(dirname "$0")/.."
libs=$1; target=$2
out=$target/generated-sources/r; apk=$target/resources.ap_; cfg=$target/test-classes/com/android/tools
mkdir -p "$out" "$cfg"
args=(); pkgs=()
while IFS=$'\t' read -r stem pkg; do
  args+=(-S "$libs/res/$stem/res")
  [[ " ${pkgs[*]} " == *" $pkg "* ]] || pkgs+=("$pkg")
done < "$libs/res/packages.txt"
for try in $(seq 1 40); do
  if aapt package -f -m --auto-add-overlay --no-version-vectors -J "$out" -M src/main/AndroidManifest.xml \
      -S src/main/res "${args[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
      -I /usr/share/android-framework-res/framework-res.apk -F "$apk" 2> "$target/aapt.log"; then break; fi
  attrs=$(grep -oE "unable to find attribute android:[A-Za-z]+" "$target/aapt.log" | sed 's/.*android://' | sort -u || true)
  for a in $attrs; do grep -rlZ "name=\"android:$a\"" "$libs/res" | xargs -0r sed -i "/name=\"android:$a\"/d"; done
  bad=$(grep -oE "^$libs/res/[^:]+:[0-9]+" "$target/aapt.log" | sort -u || true)
  [ -n "$bad$attrs" ] || { cat "$target/aapt.log"; exit 1; }
  for fl in $bad; do
    f=${fl%:*}; l=${fl##*:}
    if sed -n "${l}p" "$f" | grep -qE '^\s*<[^>]*/>\s*$|^\s*<(item|attr)\b.*</(item|attr)>\s*$'; then sed -i "${l}s/.*//" "$f"; else rm -f "$f"; fi
  done
done
cat > "$cfg/test_config.properties" <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$apk
android_custom_package=com.evvelio.supernova
CFG
