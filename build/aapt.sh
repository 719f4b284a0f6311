#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar-files: each one's classes.jar goes onto the
# class path (target/classes), its res/ to aapt. Debian's aapt then makes R for the app and every
# library package, and the resource package target/skil.ap_ that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aars $T/generated-sources/r
mkdir -p $T/aars $T/classes $T/generated-sources/r
res=() packages=()
for aar in $T/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aars/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../../$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd $T/classes && jar xf "../../$jar")
    done
    # The support library's own resources serve its AndroidX twins, which the app doesn't use.
    case $name in androidx.*) continue;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf $T/classes/META-INF
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --min-sdk-version 16 --target-sdk-version 28 \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/skil.ap_
# Where Robolectric finds the manifest, the resource package and the assets.
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/skil.ap_
android_custom_package=com.s2s.skil
PROPS
