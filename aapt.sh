#!/bin/sh
# Unpacks the AAR dependencies that Maven copied to target/aar-files, puts their classes on the
# class path (target/classes) and compiles every resource with aapt into target/resources.ap_,
# generating R for this app and for each AAR's own package.
set -e
cd "$(dirname "$0")/target"
for f in aar-files/*.aar; do
  d=aars/$(basename "$f" .aar); mkdir -p "$d"; (cd "$d" && jar xf "../../$f")
done
mkdir -p classes generated-sources/r
for j in aars/*/classes.jar; do (cd classes && jar xf "../$j"); done
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aars/*/AndroidManifest.xml | sort -u | paste -sd: -)
res=$(for r in aars/*/res; do printf ' -S %s' "$r"; done)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r -F resources.ap_ --extra-packages "$pkgs"
