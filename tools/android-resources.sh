#!/bin/bash
# Android's build steps that Maven has no plugin for here: unpack every AAR that
# maven-dependency-plugin copied into <build>/aar (its classes go into <build>/classes),
# run Debian's aapt once over the app's res and every AAR's res (R.java for each package),
# and tell Robolectric where the resource package and the manifest are.
set -euo pipefail
BUILD="$1"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
AAR="$BUILD/aar"
EXPLODED="$BUILD/aar-exploded"
CLASSES="$BUILD/classes"
GEN="$BUILD/generated-sources/r"
mkdir -p "$EXPLODED" "$CLASSES" "$GEN"

res_args=(-S "$ROOT/src/main/res")
packages=()
for aar in "$AAR"/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$EXPLODED/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        if [ -f "$dir/classes.jar" ]; then
            (cd "$CLASSES" && jar xf "$dir/classes.jar" && rm -rf META-INF)
        fi
        for lib in "$dir"/libs/*.jar; do
            [ -f "$lib" ] && (cd "$CLASSES" && jar xf "$lib" && rm -rf META-INF)
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # androidx 1.0.0 (which Firebase brings) holds the support library 28's resources under
        # new packages: aapt takes them once, from the support library, and writes R for both
        case "$name" in androidx.*) ;; *) res_args+=(-S "$dir/res") ;; esac
        pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done

extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay \
    -M "$ROOT/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$GEN" -F "$BUILD/resources.ap_"
# the project keeps its own Manifest.java (the custom permission's name)
rm -f "$GEN/com/minomex/www/carchat/Manifest.java"

mkdir -p "$CLASSES/com/android/tools"
cat > "$CLASSES/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$BUILD/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=com.minomex.www.carchat
PROPS
