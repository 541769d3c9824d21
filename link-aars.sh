#!/bin/sh
# Run by Maven before compiling. Maven puts no AAR on a class path: this unzips the AARs that it
# copied, puts their classes into the build, links the app's resources with theirs by Debian's aapt
# (so that R and the libraries' own R classes exist), tells Robolectric where the linked resources
# are, and makes the key pair of the spreadsheet stand-in (stubs/sheet) once.
set -e
t=$(pwd)/target
rm -rf "$t/aars"
mkdir -p "$t/aars" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=""
packages=""
for aar in "$t"/aar/*.aar; do
    d="$t/aars/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    unzip -qo "$d/classes.jar" -d "$t/classes"
    [ -d "$d/res" ] && res="$res -S $d/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
for aar in "$t"/test-aar/*.aar; do
    unzip -p "$aar" classes.jar > "$t/aars/test.jar"
    unzip -qo "$t/aars/test.jar" -d "$t/test-classes"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    -F "$t/resources.ap_" --extra-packages "${packages#:}"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$t/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.bribebex.mirrorimage.editor.crazyeffects
PROPERTIES
[ -f "$t/sheet.jks" ] || keytool -genkeypair -keystore "$t/sheet.jks" -storetype JKS -storepass changeit -keypass changeit \
    -alias sheet -keyalg RSA -dname CN=spreadsheets.google.com -ext SAN=dns:spreadsheets.google.com \
    -validity 3650 2>/dev/null
