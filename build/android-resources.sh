#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run in generate-sources, from the project root):
# links the first-commit sources not in pom.xml's exclusion list ($1) into target/included-sources,
# unpacks each AAR's classes into target/classes (test-only AARs into target/test-classes), and runs
# Debian's aapt once to make R and the resource apk that Robolectric reads.
set -euo pipefail
T=$PWD/target X=$PWD/target/aar FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# Sources: a tree of links to src/main/java, less the excluded paths.
rm -rf "$T/included-sources" && mkdir -p "$T/included-sources"
excluded=$(echo "$1" | tr -s ' \t' '\n' | sed '/^$/d')
(cd src/main/java && find . -type f -name '*.java' -o -type f -name '*.kt') | sed 's|^\./||' | while read -r f; do
  skip=
  for e in $excluded; do [[ $f == "$e" || $f == "$e"/* ]] && skip=1 && break; done
  [ -n "$skip" ] || { mkdir -p "$T/included-sources/$(dirname "$f")"; ln -s "$PWD/src/main/java/$f" "$T/included-sources/$f"; }
done

# AARs: classes and jars unpacked once per AAR, resources rewritten for aapt v1.
mkdir -p "$X" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/assets"
main=$(tr ':' '\n' < "$T/aars-main.txt")
for aar in $(tr ':' '\n' < "$T/aars-all.txt"); do
  d=$X/$(basename "$aar" .aar)
  if grep -qxF "$aar" <<< "$main"; then out=$T/classes; else out=$T/test-classes; fi
  [ "$d/.stamp" -nt "$aar" ] && continue
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/MANIFEST.MF'; done
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
  fi
  touch "$d/.stamp"
done

# aapt: only when the resources, the manifest, the assets or the AAR list are newer than the apk.
apk=$T/resources.apk
if [ -f "$apk" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml "$T/aars-all.txt" -newer "$apk" | head -1)" ]; then
  exit 0
fi
res=() pkgs=com.allevan.android.barsentrans
rm -rf "$T/assets" && mkdir -p "$T/assets" && cp -r src/main/assets/. "$T/assets/"
for d in "$X"/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/assets/"
  [ -s "$d/R.txt" ] && pkgs+=:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
done
rm -rf "$T/r-all" && mkdir -p "$T/r-all"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A "$T/assets" \
  -I "$FRAMEWORK" --extra-packages "$pkgs" -J "$T/r-all" -F "$apk"
# The app's two R classes are sources; the libraries' R classes are compiled straight into target/classes.
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r/com/allevan/android"
mv "$T/r-all/com/allevan/android/goevent" "$T/r-all/com/allevan/android/barsentrans" "$T/generated-sources/r/com/allevan/android/"
javac -nowarn -d "$T/classes" $(find "$T/r-all" -name R.java)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_merged_assets=$T/assets
android_custom_package=com.allevan.android.goevent
PROPS
