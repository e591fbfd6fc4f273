#!/usr/bin/env bash
# Turns the AARs that Maven resolved into: classes on the class path, an aapt-linked
# resource APK, and R classes (app + one per library package).
# Usage: android-prepare.sh <basedir> <main-aar-classpath-file> <test-aar-classpath-file>
set -euo pipefail
BASE=$1; MAIN_CP=$2; TEST_CP=$3
T=$BASE/target
A=$T/android                      # work dir
GEN=$T/generated-sources/aapt     # R.java output
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
HERE=$(cd "$(dirname "$0")" && pwd)

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }

# Up to date? (stamp newer than every input)
STAMP=$A/.stamp
if [ -f "$STAMP" ] && [ -d "$T/classes/androidx" ] && [ -z "$(find "$BASE/pom.xml" "$MANIFEST" "$RES" "$BASE/src/main/assets" "$HERE" "$MAIN_CP" "$TEST_CP" -newer "$STAMP" -print -quit)" ]; then
  echo "android-prepare: up to date"; exit 0
fi
rm -rf "$A" "$GEN"; mkdir -p "$A/aar" "$GEN" "$T/classes" "$T/test-classes"

# 1. unpack AARs; library classes go straight into target/classes (test AARs into target/test-classes)
unpack() { # aar dest-classes-dir
  local aar=$1 out=$2 d
  d=$A/aar/$(basename "$aar" .aar)
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$out"
  done
  rm -f "$out/META-INF/MANIFEST.MF" "$out/module-info.class"
  echo "$d"
}
[ -f "$MAIN_CP" ] && [ -f "$TEST_CP" ] || { echo "AAR lists missing" >&2; exit 1; }
LIBS=()
for aar in $(tr ':' ' ' < "$MAIN_CP"); do LIBS+=("$(unpack "$aar" "$T/classes")"); done
for aar in $(tr ':' ' ' < "$TEST_CP"); do unpack "$aar" "$T/test-classes" >/dev/null; done

# 2. make aapt2-era library resources digestible by aapt v1
SARGS=(); AARGS=(); PKGS=()
for d in "${LIBS[@]}"; do
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' | while read -r f; do awk -f "$HERE/aapt1-fix-values.awk" "$f" > "$f.tmp" && mv "$f.tmp" "$f"; done
    # forward @id/ references (aapt2 accepts them, aapt v1 does not)
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    SARGS+=(-S "$d/res")
  fi
  [ -d "$d/assets" ] && AARGS+=(-A "$d/assets")
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)=$d/R.txt")
  fi
done

# 3. link everything against the API-29 framework (app res first = highest priority); the app R
#    (and its copy for com.quexin.pickmedialib) keeps final ids, since the app switches on them
aapt package -f -m --auto-add-overlay --extra-packages com.quexin.pickmedialib \
  -M "$MANIFEST" -S "$RES" "${SARGS[@]}" "${AARGS[@]}" -I "$FW" \
  -J "$GEN" --output-text-symbols "$A" -F "$A/resources.ap_"

# 4. one R class per library package, holding just that library's symbols with the app's ids
for p in "${PKGS[@]}"; do
  pkg=${p%%=*}; rtxt=${p#*=}
  out=$GEN/${pkg//./\/}/R.java
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" -f "$HERE/r-class.awk" "$A/R.txt" "$rtxt" > "$out"
done
# the app's assets go in with jar: aapt v1 refuses file names that aren't ASCII (json/调音技巧.json)
if [ -d "$BASE/src/main/assets" ]; then
  (cd "$BASE/src/main" && jar --update --no-manifest --file "$A/resources.ap_" assets)
fi
cp "$MANIFEST" "$A/AndroidManifest.xml"
touch "$STAMP"
echo "android-prepare: ${#LIBS[@]} AARs, ${#PKGS[@]} library R classes, $A/resources.ap_"
