#!/usr/bin/env bash
# Android build steps that plain Maven has no plugin for (run by exec-maven-plugin in generate-sources).
#   $1 = ${project.basedir}   $2 = framework-res.apk for aapt -I   $3 = ${java.home} (for bin/jar)
# Input : target/android-libs/main/*.aar|*.apklib  compile-scope Android libraries (maven-dependency-plugin copy-dependencies)
#         target/android-libs/test/*.aar           AARs needed only by tests (androidx.test:monitor ...)
# Output: target/unpacked/{main,test}/<lib>/ each archive unzipped
#         target/classes/        <- classes.jar + libs/*.jar of main AARs (so javac and the tests see them)
#         target/test-classes/   <- classes.jar + libs/*.jar of test-only AARs
#         target/generated-sources/apklib/ <- src/ of apklibs (a source root, added by build-helper)
#         target/generated-sources/r/      <- R.java of the app + every library package (aapt -m --extra-packages)
#         target/resources.ap_             <- compiled resources apk that Robolectric loads (android_resource_apk)
set -euo pipefail
BASEDIR="$1"; FRAMEWORK_RES="$2"; JAR="$3/bin/jar"
T="$BASEDIR/target"; L="$T/android-libs"; U="$T/unpacked"
AAPT="${AAPT:-aapt}"
command -v "$AAPT" >/dev/null || { echo "[android-prep] aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "[android-prep] $FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/generated-sources/apklib"

unpack_and_extract() { # $1 main|test, $2 destination for classes
  [ -d "$L/$1" ] || return 0
  for a in "$L/$1"/*.aar "$L/$1"/*.apklib; do
    [ -f "$a" ] || continue
    n=$(basename "$a"); d="$U/$1/${n%.*}"
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && "$JAR" xf "$a")
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$2" && "$JAR" xf "$j"); echo "[android-prep] ${j#$T/} -> ${2#$BASEDIR/}"; fi
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
unpack_and_extract main "$T/classes"
unpack_and_extract test "$T/test-classes"

RES_ARGS=(-S "$BASEDIR/src/main/res")
PKGS=()
if [ -d "$U/main" ]; then
  for d in "$U"/main/*/; do
    [ -d "${d}src" ] && cp -r "${d}src/." "$T/generated-sources/apklib/"
    [ -d "${d}res" ] && RES_ARGS+=(-S "${d}res")
    if [ -f "${d}AndroidManifest.xml" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
      [ -n "$p" ] && PKGS+=("$p")
    fi
  done
fi
ASSETS=(); [ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")
EXTRA=(); [ ${#PKGS[@]} -gt 0 ] && EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")

set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" -J "$T/generated-sources/r" "${EXTRA[@]}" \
  -F "$T/resources.ap_"
