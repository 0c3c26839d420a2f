# The Android build steps that Maven has no plugin for: the source list, AAR classes and Debian's aapt for R.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target

unzipto() { mkdir -p "$2"; unzip -qo "$1" -d "$2"; }
explode() {
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}; rm -rf "$d"; unzipto "$a" "$d"
    [ -f "$d/classes.jar" ] && unzipto "$d/classes.jar" "$2"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzipto "$j" "$2"; done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
if [ "${1:-main}" = test ]; then explode "$T/test-aars" "$T/test-classes"; exit 0; fi

# Sources: src/main/java, copied where the compilers read them.
rm -rf "$T/included-src"; mkdir -p "$T/included-src"
tar -C src/main/java -cf - . | tar -C "$T/included-src" -xf -

explode "$T/aars" "$T/classes"

# aapt 1 can't read two AAPT2-era forms found in AAR values
for f in "$T"/aars/*/res/values*/*.xml; do
  sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' "$f"
done
# aapt 1 rejects forward @id/x references: declare every @+id up front
idfile() {
  local ids
  ids=$(grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$1" --include=*.xml | sed 's#@+id/##' | sort -u || true)
  [ -n "$ids" ] || return 0
  mkdir -p "$(dirname "$2")"
  { echo '<resources>'; for i in $ids; do echo "  <item type=\"id\" name=\"$i\"/>"; done; echo '</resources>'; } > "$2"
}
for r in "$T"/aars/*/res; do idfile "$r" "$r/values/aapt1-ids.xml"; done
rm -rf "$T/generated-res"; idfile src/main/res "$T/generated-res/values/aapt1-ids.xml"
appres=(-S src/main/res); [ -d "$T/generated-res" ] && appres+=(-S "$T/generated-res")

GEN=$T/generated-sources/r; rm -rf "$GEN"; mkdir -p "$GEN"; res=(); pkgs=()
for d in "$T"/aars/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${appres[@]}" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$GEN" -F "$T/resources.ap_"
