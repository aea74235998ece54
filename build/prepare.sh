#!/usr/bin/env bash
# Android build step that Maven can't do: unpack the AARs that the dependency plugin listed,
# put their classes on the class paths, and run Debian's aapt over the app's res/ and theirs,
# giving R sources (target/generated-sources/r) and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "needs the apt packages aapt and android-framework-res" >&2; exit 1; }
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
tr ':' '\n' < $T/main-aars.txt | sort -u > $T/main-aars.list
tr ':' '\n' < $T/test-aars.txt | sort -u | comm -23 - $T/main-aars.list > $T/test-aars.list

unpack() { # aar, classes dir
  local d=$T/aar/$(basename "$1" .aar)
  if [ ! -d "$d" ]; then
    if [[ $1 == */com/rengwuxian/* ]]; then # built on android.support: rewrite it to AndroidX first
      mvn -q -B -Dstyle.color=never -f build/jetifier/pom.xml dependency:build-classpath -Dmdep.outputFile="$PWD/$T/jetifier-cp.txt"
      java -cp "$(cat $T/jetifier-cp.txt)" build/jetifier/Jetify.java "$1" $T/jetified.aar
      set -- $T/jetified.aar "$2"
    fi
    mkdir -p "$d" && unzip -q -o "$1" -d "$d"
    [ -d "$d/res" ] && fix_res "$d/res"
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true
  done
  return 0
}

# AAR resources are written for aapt2; rewrite what aapt v1 rejects.
fix_res() {
  rm -rf "$1"/values-v31 "$1"/*-v31
  { grep -rlE '<id |<macro |format=|%</dimen>|@id/' "$1" --include=*.xml || true; } | while read -r f; do
    perl -0pi -e '
      s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
      s{<id name="([^"]+)">[^<]*</id>}{<item type="id" name="$1"/>}g;
      s{(<attr name="android:[^"]+")\s+format="[^"]*"}{$1}g;
      s{<attr format="[^"]*" (name="android:[^"]+")}{<attr $1}g;
      while (m{<dimen name="([^"]+)">[0-9.]+%</dimen>}) { my $n = $1;
        s{<dimen name="$n">([0-9.]+)%</dimen>}{<item name="$n" type="fraction">$1%</item>}g; s{\@dimen/$n\b}{\@fraction/$n}g; }
      s{\@id/}{\@+id/}g if $ARGV =~ m{/(layout|xml|menu)[^/]*/};
    ' "$f"
  done
  # <macro name="m">value</macro>: inline each use of @macro/m, then drop the macro
  { grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$1" || true; } | while read -r m; do
    n=$(sed -E 's/<macro name="([^"]+)">.*/\1/' <<<"$m"); v=$(sed -E 's/.*">([^<]*)<.*/\1/' <<<"$m")
    { grep -rl "@macro/$n\"" "$1" || true; } | xargs -r perl -pi -e "s{\@macro/$n\"}{$v\"}g"
  done
  { grep -rl '<macro ' "$1" || true; } | xargs -r perl -pi -e 's{\s*<macro name="[^"]+">[^<]*</macro>}{}g'
}

res=(-S src/main/res) pkgs=()
while read -r a; do
  [ -n "$a" ] || continue
  unpack "$a" $T/classes
  d=$T/aar/$(basename "$a" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done < $T/main-aars.list
while read -r a; do [ -n "$a" ] && unpack "$a" $T/test-classes; done < $T/test-aars.list

extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FW \
  "${res[@]}" "${assets[@]}" -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_

B=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$B/$T/resources.ap_
android_merged_assets=$B/src/main/assets
android_custom_package=com.g.ralvatia
PROPS
