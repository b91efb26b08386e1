#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar (their classes go into target/classes),
# makes the R classes of the app and of every library with Debian's aapt, and tells Robolectric
# where the manifest and the packed resources are.
set -e
cd "$(dirname "$0")"
mkdir -p target/r target/classes target/unpacked target/test-classes/com/android/tools
res=()
packages=()
for aar in target/aar/*.aar; do
    dir=target/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d target/classes
    fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -J target/r -F target/res.ap_ -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/res.ap_
android_custom_package=talvetix.g.mudrie_slova
EOF
