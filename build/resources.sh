#!/usr/bin/env bash
# Runs in Maven's generate-sources phase, after copy-dependencies has put every AAR in target/aars.
# Unpacks the AARs (classes into target/classes, so javac and Robolectric see them), compiles the
# resources with Debian's aapt into target/resources.apk and writes the library R classes into
# target/generated-sources/aapt. The app's own R classes are the committed ones.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
exploded=$target/aar-exploded
gen=$target/generated-sources/aapt
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$exploded" "$gen" "$target/res-app"
mkdir -p "$exploded" "$gen" "$target/classes"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir=$exploded/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 does not know the <id name="x"/> shorthand
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# aapt v1 wants attr as type 0x01; the committed ids have anim there and attr at 0x03.
cp -r src/main/res "$target/res-app"
sed -i 's/id="0x7f01/id="0xSWAP/; s/id="0x7f03/id="0x7f01/; s/id="0xSWAP/id="0x7f03/' "$target/res-app/values/public.xml"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S "$target/res-app" -S stubs/res "${res_args[@]}" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$gen" -F "$target/resources-swapped.apk"

python3 build/swap_types.py "$target/resources-swapped.apk" "$target/resources.apk"
rm -f "$gen/cn/com/jalrenia/skin/R.java"
find "$gen" -name R.java -exec sed -i 's/0x7f01/0xSWAP/g; s/0x7f03/0x7f01/g; s/0xSWAP/0x7f03/g' {} +
