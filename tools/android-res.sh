#!/usr/bin/env bash
# Called by pom.xml in generate-sources: unpacks the resolved AARs (their classes go on the class
# path through target/classes or target/test-classes), makes R with aapt from the app's and the
# AARs' resources, and writes the config by which Robolectric finds the manifest and resources.
set -euo pipefail
framework_res=$1
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
main_aars=$(tr ':' '\n' < $t/aars-main.txt)
res=()
packages=(com.smart.takeawayadmin)
n=0
for aar in $(tr ':' '\n' < $t/aars-test.txt); do
    n=$((n + 1))
    dir=$t/aar/$n
    unzip -qo "$aar" -d $dir
    out=$t/test-classes
    if grep -qxF "$aar" <<< "$main_aars"; then out=$t/classes; fi
    for jar in $dir/classes.jar $dir/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d $out; fi
    done
    if [ -d $dir/res ]; then res+=(-S $dir/res); fi
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml | head -n 1))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework_res" -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
# The project's own com/miterel/admin/Manifest.java holds the permission constant.
find $t/generated-sources/r -name Manifest.java -delete
cat > $t/test-classes/com/android/tools/test_config.properties <<CONFIG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.miterel.admin
CONFIG
