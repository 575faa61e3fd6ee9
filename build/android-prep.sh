#!/usr/bin/env bash
# Runs in generate-sources (called by maven-antrun-plugin).
# $1 = project basedir, $2 = build dir (target), $3 = framework-res.apk
set -euo pipefail
BASE="$1"; T="$2"; FW="$3"
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
X="$T/aar/x"; GEN_R="$T/generated-sources/aapt"; GEN_AIDL="$T/generated-sources/aidl"
rm -rf "$X" "$GEN_R" "$GEN_AIDL" "$T/aar-test-classes"
mkdir -p "$X" "$GEN_R" "$GEN_AIDL" "$T/classes" "$T/aar-test-classes" "$T/test-classes/com/android/tools"

# AAR files in Maven resolution order (dependents before most of their dependencies)
read_list() { tr ':' '\n' < "$1" | sed '/^$/d'; }
mapfile -t COMPILE_AARS < <(read_list "$T/aar/compile.txt")
mapfile -t ALL_AARS < <(read_list "$T/aar/test.txt")

S_ARGS=(); PKGS=()
explode() {  # $1 = aar path -> prints exploded dir
  local a="$1" n
  n=$(echo "$a" | awk -F/ '{print $(NF-3)"."$(NF-2)"-"$(NF-1)}')
  mkdir -p "$X/$n"; unzip -q -o "$a" -d "$X/$n"; echo "$X/$n"
}
add_jars() {  # $1 = exploded dir, $2 = dest classes dir
  local d="$1" j
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  return 0
}
# aapt1 cannot parse some aapt2-era values XML in AARs; normalise in place:
#  <id name="x"/>                          -> <item type="id" name="x"/>
#  <attr format="float" name="android:y"/> -> <attr name="android:y"/>  (re-declared framework attr)
normalise_res() {
  local f
  while IFS= read -r f; do
    sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
      "$f"
  done < <(find "$1" -path '*/values*' -name '*.xml')
  # aapt1 does not resolve forward @id/x references to an @+id/x declared later in a file:
  # declare every @+id of the library as a values id (skipping ones already declared)
  local ids
  ids=$(comm -23 \
    <(grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$1" --include='*.xml' | sed 's#@+id/##' | sort -u) \
    <(grep -rhoE '<item type="id" name="[^"]+"' "$1" --include='*.xml' | sed -E 's#.*name="([^"]+)"#\1#' | sort -u))
  if [ -n "$ids" ]; then
    mkdir -p "$1/values"
    { echo '<resources>'; printf '<item type="id" name="%s"/>\n' $ids; echo '</resources>'; } > "$1/values/aapt1_ids.xml"
  fi
}
for a in "${COMPILE_AARS[@]}"; do
  d=$(explode "$a")
  [ -d "$d/res" ] && normalise_res "$d/res"
  add_jars "$d" "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S_ARGS+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
# test-only AARs (e.g. androidx.test:monitor from Robolectric): classes only, into test-classes
for a in "${ALL_AARS[@]}"; do
  if ! printf '%s\n' "${COMPILE_AARS[@]}" | grep -qxF "$a"; then
    d=$(explode "$a"); add_jars "$d" "$T/aar-test-classes"
  fi
done

EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -vxF "$APP_PKG" | awk '!s[$0]++' | paste -sd: -)
printf '%s\n' "${S_ARGS[@]}" | grep -v '^-S$' > "$T/aar/res-order.txt"

python3 "$BASE/build/pin-resources.py" "$BASE"
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
set -x
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -S "$BASE/src/main/res" "${S_ARGS[@]}" \
  "${ASSETS[@]}" \
  -I "$FW" \
  -J "$GEN_R" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
{ set +x; } 2>/dev/null

# the app's own R is hand-written (ids pinned by res/values/public.xml): drop the generated one
if [ -f "$BASE/src/main/java/${APP_PKG//.//}/R.java" ]; then rm -f "$GEN_R/${APP_PKG//.//}/R.java"; fi

# AIDL
if [ -d "$BASE/src/main/aidl" ]; then
  while IFS= read -r f; do
    aidl -I"$BASE/src/main/aidl" -o"$GEN_AIDL" "$f"
  done < <(find "$BASE/src/main/aidl" -name '*.aidl')
fi

# Robolectric binary-resources config (keys read by org.robolectric.internal.DefaultManifestFactory)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF
