#!/bin/bash
# Android steps Maven has no plugin for. Called by maven-antrun-plugin (see pom.xml).
#   android-prepare.sh main <basedir> <target> <R package> <manifest package>
#     1. unpack each AAR that maven-dependency-plugin copied to target/aars/main-aar/ into target/aars/main/<name>/
#     2. unzip its classes.jar (+ libs/*.jar) into target/classes  -> seen by kotlinc, javac and surefire
#     3. aapt (Debian's aapt1, -I Debian's framework-res.apk) over src/main/res + every AAR's res/:
#          target/generated-sources/r/**/R.java   app R (R package) + one R per AAR package (--extra-packages)
#          target/resources.ap_                    compiled resources + binary manifest
#          target/test-classes/com/android/tools/test_config.properties  -> Robolectric binary resources
#   android-prepare.sh test <basedir> <target>
#     unpacks the test-only AARs (target/aars/test-aar/) and their classes.jar into target/test-classes
set -euo pipefail
MODE=$1; BASE=$2; T=$3
for tool in unzip; do command -v $tool >/dev/null || { echo "$tool missing: apt-get install $tool" >&2; exit 1; }; done

unpack_aars() {  # <dir with .aar files> <dir for unpacked AARs> <classes output dir>
  local src=$1 dst=$2 classes=$3 n=0
  mkdir -p "$dst" "$classes"
  [ -d "$src" ] || return 0
  for aar in "$src"/*.aar; do
    [ -e "$aar" ] || continue
    local name; name=$(basename "$aar" .aar); local d="$dst/$name"
    if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -qq -o "$aar" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        # all of it, META-INF/*.kotlin_module included: kotlinc needs them to find top-level functions
        if [ -f "$j" ]; then unzip -qq -o "$j" -d "$classes"; fi
      done
      touch "$d/.done"; n=$((n+1))
    fi
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
  echo "android-prepare: unpacked $n AAR(s) from $src into $classes"
}

if [ "$MODE" = test ]; then
  unpack_aars "$T/aars/test-aar" "$T/aars/test" "$T/test-classes"
  exit 0
fi

RPKG=$4; MPKG=$5
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install android-framework-res" >&2; exit 1; }
unpack_aars "$T/aars/main-aar" "$T/aars/main" "$T/classes"

RES=$T/aar-res; OUT=$T/generated-sources/r
CFG=$T/test-classes/com/android/tools/test_config.properties
# nothing changed since the last run (res/, manifest, AARs, these scripts)? keep R.java and resources.ap_
if [ -f "$T/resources.ap_" ] && [ -f "$CFG" ] && [ -d "$OUT" ] && \
   [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/assets" "$BASE/src/main/AndroidManifest.xml" "$T"/aars/main/*/.done "$BASE"/build/*.sh "$BASE/build/r-packages.txt" \
            -newer "$T/resources.ap_" -print -quit 2>/dev/null)" ]; then
  echo "android-prepare: resources up to date"; exit 0
fi
rm -rf "$RES" "$OUT"; mkdir -p "$RES" "$OUT"
S=(); P=()
for d in "$T"/aars/main/*/; do
  name=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$RES/$name"
    S+=(-S "$RES/$name")
  fi
  # an AAR with a non-empty R.txt has code that reads <its manifest package>.R
  if [ -s "$d/R.txt" ]; then
    P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# make newer AAR resources digestible for aapt1 + the API 29 framework-res.apk (see the recipe)
bash "$BASE/build/aapt-fix-res.sh" "$RES"

# the app's own code reads R in more packages than the manifest's: build/r-packages.txt (one R each, same table)
while read -r pkg; do P+=("$pkg"); done < <(sed 's/#.*//; /^[[:space:]]*$/d' "$BASE/build/r-packages.txt")
EXTRA=$(IFS=:; echo "${P[*]}")
# src/main/assets (files the code opens through AssetManager) go into resources.ap_ and to Robolectric
ASSETS=$BASE/src/main/assets; [ -d "$ASSETS" ] || ASSETS=
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${S[@]}" ${ASSETS:+-A "$ASSETS"} \
  -I "$FW" \
  -J "$OUT" --custom-package "$RPKG" ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$T/resources.ap_"

mkdir -p "$(dirname "$CFG")"
cat > "$CFG" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$MPKG
${ASSETS:+android_merged_assets=$ASSETS}
PROPS
echo "android-prepare: aapt wrote $(find "$OUT" -name R.java | wc -l) R.java files from $((${#S[@]}/2)) AAR res dirs; resources.ap_ $(stat -c %s "$T/resources.ap_") bytes"
