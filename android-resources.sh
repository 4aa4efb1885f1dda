#!/usr/bin/env bash
# Maven puts no AAR on a class path. This unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes in target/classes, links their resources with the app's into
# target/resources.apk (which Robolectric loads) and writes each AAR package its R class.
set -euo pipefail
cd "$(dirname "$0")"
res=(-S src/main/res)
mkdir -p target/classes target/aapt target/generated-sources/r
for aar in target/aar/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d target/classes
    fi
    if [ -d "$dir/res" ]; then
        # Debian's aapt refuses <id name=".."/>, and its API 29 framework has no android:lStar.
        find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i \
            -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
            -e 's|<attr name="android:lStar"\s*/>|<attr name="android_lStar" format="float"/>|g' {} +
        res+=(-S "$dir/res")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    -J target/aapt -F target/resources.apk
# The app's own R is src/main/java's; aapt's R is copied only into the AARs' packages.
for manifest in target/aar/*/AndroidManifest.xml; do
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
    mkdir -p "target/generated-sources/r/${pkg//.//}"
    sed "s/^package .*;/package $pkg;/" target/aapt/vintage/audio/tools/volumeboosterpro/R.java > "target/generated-sources/r/${pkg//.//}/R.java"
done
