#!/usr/bin/env bash
# Called by Maven (generate-sources): unzips each AAR that the dependency plugin copied, puts its
# classes into the class output (the test AARs' into the test class output), and has Debian's
# aapt make R for the app, for com.syxjapp.www and for each AAR's package, and the resources
# (resources.ap_) that Robolectric loads.
# Arguments: AAR folder, target folder, class output, test class output, project folder.
set -euo pipefail
aars=$1 target=$2 classes=$3 test_classes=$4 base=$5
mkdir -p "$classes" "$test_classes" "$target/generated-sources/r"
res=() packages=com.syxjapp.www
for aar in "$aars"/main/*.aar "$aars"/test/*.aar; do
    dir=${aar%.aar}
    out=$classes
    [[ $aar == "$aars"/test/* ]] && out=$test_classes
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
    if [ "$out" = "$classes" ]; then
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --extra-packages "$packages" -F "$target/resources.ap_"
