#!/usr/bin/env bash
# Called by Maven at generate-sources: unpacks the AAR dependencies (their classes into
# target/classes), links the app's and the AARs' resources with aapt into target/resources.ap_
# and writes R.java for each library package that the unpacked classes use.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$PWD/target
rm -rf "$out/aar-x" "$out/generated-sources/r"
mkdir -p "$out/aar-x" "$out/classes" "$out/generated-sources/r"
res=(-S src/main/res)
for aar in "$out"/aar/*.aar; do
  dir=$out/aar-x/$(basename "$aar" .aar)
  mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  if [ -f "$dir/classes.jar" ]; then (cd "$out/classes" && jar xf "$dir/classes.jar"); fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
packages=$(grep -rhoaE '(androidx|com/google)(/[a-z0-9_]+)+/R\$' "$out/classes" --include='*.class' \
  | sed 's#/R\$$##' | sort -u | tr / . | paste -sd: -)
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
  -m -J "$out/generated-sources/r" -F "$out/resources.ap_"
# The R classes committed under src/main/java win over aapt's.
(cd src/main/java && find . -name R.java) | while read -r r; do rm -f "$out/generated-sources/r/$r"; done
