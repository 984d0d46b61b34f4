#!/usr/bin/env bash
# Android build step that Maven lacks, run by the pom before compiling: unpacks each AAR on the
# classpath, puts its classes where javac and the tests find them, runs aapt for R and the
# resource package, and tells Robolectric where the manifest and resources are.
set -e
target=target
rm -rf $target/aars
mkdir -p $target/aars $target/classes $target/test-classes/com/android/tools $target/generated-sources/r
res=(-S src/main/res)
packages=()
main=":$(cat $target/main.classpath):"
for aar in $(tr ':' '\n' < $target/test.classpath | grep '\.aar$'); do
    dir=$target/aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    out=$target/test-classes
    [[ $main == *":$aar:"* ]] && out=$target/classes
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
    [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $target/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $target/resources.ap_
cat > $target/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.zenmebex.android
END
