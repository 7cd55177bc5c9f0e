#!/usr/bin/env bash
# Helper for building an android.support app with Maven alone (no Gradle, no Android SDK).
#
#   aar-tool.sh unpack <list-file> <out-dir>
#       <list-file> holds colon-separated .aar paths (maven-dependency-plugin:build-classpath);
#       each AAR is unzipped to <out-dir>/<artifactId>-<version>-aar/ (classes.jar, res/, ...).
#       (maven-dependency-plugin cannot unpack *.aar: "No such archiver: 'aar'".)
#   aar-tool.sh aapt <basedir> <target-dir> [framework-res.apk]
#       Runs Debian's aapt (v1) over the app's res/ and every unpacked AAR's res/:
#       R.java for the app package and for each library package whose classes use their own R
#       (--extra-packages; stubs/r-packages.txt names those of stubs/), and a binary resources APK for Robolectric (target/resources.ap_).
set -eu

unpack() {
  local list=$1 out=$2 aar dir
  local -a aars
  IFS=: read -r -a aars < "$list" || true
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    dir=$out/$(basename "$aar" .aar)-aar
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      touch "$dir/.unpacked"
    fi
  done
  echo "[aar-tool] ${#aars[@]} AARs unpacked under $out"
}

run_aapt() {
  local basedir=$1 target=$2 framework=${3:-/usr/share/android-framework-res/framework-res.apk}
  local aars=$target/aars gen=$target/generated-sources/r apk=$target/resources.ap_
  command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
  [ -f "$framework" ] || { echo "missing $framework: apt-get install android-framework-res" >&2; exit 1; }
  rm -rf "$gen"; mkdir -p "$gen"

  # -S order is precedence order (leftmost wins): the app first, then the AARs in Maven's
  # resolution order (direct dependencies in POM order, then their transitive dependencies).
  local -a res_args=(-S "$basedir/src/main/res") asset_args=() pkgs=() order
  [ -d "$basedir/src/main/assets" ] && asset_args+=(-A "$basedir/src/main/assets")
  # resources of the library replacements in stubs/, and the packages whose R they use
  [ -d "$basedir/stubs/res" ] && res_args+=(-S "$basedir/stubs/res")
  [ -f "$basedir/stubs/r-packages.txt" ] && mapfile -t pkgs < <(grep -v '^ *$' "$basedir/stubs/r-packages.txt")
  IFS=: read -r -a order < "$target/aar-order.txt" || true
  local aar dir pkg
  for aar in "${order[@]}"; do
    [ -n "$aar" ] || continue
    dir=$aars/$(basename "$aar" .aar)-aar
    [ -d "$dir" ] || { echo "not unpacked: $dir" >&2; exit 1; }
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then asset_args+=(-A "$dir/assets"); fi
    pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] || continue
    # <pkg>.R is needed only if the library's bytecode references <pkg>/R$...
    if [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" '*.class' 2>/dev/null | grep -aqF "${pkg//.//}/R\$"; then
      pkgs+=("$pkg")
    fi
  done
  local extra
  extra=$(IFS=:; echo "${pkgs[*]}")

  local -a cmd=(aapt package -f -m --auto-add-overlay
       -M "$basedir/src/main/AndroidManifest.xml"
       -I "$framework"
       "${res_args[@]}" "${asset_args[@]}"
       -J "$gen" -F "$apk")
  [ -n "$extra" ] && cmd+=(--extra-packages "$extra")
  printf '%q ' "${cmd[@]}" > "$target/aapt-command.txt"; echo >> "$target/aapt-command.txt"
  echo "[aar-tool] aapt with $(( ${#res_args[@]} / 2 )) res dirs; extra packages: $extra"
  "${cmd[@]}"
  echo "[aar-tool] wrote $apk and $(find "$gen" -name R.java | wc -l) R.java files"
}

case "${1:-}" in
  unpack) shift; unpack "$@" ;;
  aapt) shift; run_aapt "$@" ;;
  *) echo "usage: $0 unpack <list-file> <out-dir> | aapt <basedir> <target> [framework-res.apk]" >&2; exit 2 ;;
esac
