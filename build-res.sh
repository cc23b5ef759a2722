#!/bin/bash
# Unpacks the aar libraries that Maven copied to target/aar: their classes into target/classes, their
# resources into the app's. Debian's aapt makes R (for the app and each library package) and the
# resource apk, and test_config.properties points Robolectric at them.
set -e
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p $T/classes $T/r $T/test-classes/com/android/tools
res=""
pkgs=""
for aar in $T/aar/*.aar; do
    d=${aar%.aar}
    rm -rf $d
    unzip -qo $aar -d $d
    if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $T/classes; fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
    pkgs=$pkgs:$p
    # the old support libraries' resources clash with androidx's: they get only their R
    case $p in android.*) ;; *) if [ -d $d/res ]; then res="$res -S $d/res"; fi ;; esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pkgs#:} -J $T/r -F $T/app.apk
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/app.apk
android_custom_package=com.galrora.watchface.watch1000
END
