#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (see pom.xml), after dependency:build-classpath
# has written target/aars-main.txt and target/aars-test.txt (the AAR files, in dependency order).
#  1. unpacks every AAR into target/aars/<name>/ (and drops formats on re-declared android: attrs,
#     which aapt v1 rejects)
#  2. extracts each AAR's classes.jar (+ libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (test-only AARs such as androidx.test:monitor): javac and surefire see them
#     there as they are; kotlinc and kapt need the two settings noted in pom.xml
#  3. runs Debian's aapt over src/main/res + every AAR res/ against framework-res.apk (API 29):
#     R.java (constant ids) for the manifest package and the extra packages given as $3, the app's
#     R.txt, and the binary resource package target/resources.ap_ (resources.arsc, compiled XML,
#     AndroidManifest.xml, src/main/assets) that Robolectric loads
#  4. writes the R class of every AAR package whose R.txt is not empty, with only that AAR's symbols
#     and the app's final values (scripts/lib-r.awk), as the Android Gradle plugin does
set -euo pipefail
basedir=$1          # ${project.basedir}
build=$2            # ${project.build.directory}
extra=${3:-}        # extra R packages, ':'-separated, e.g. com.dorronor.waimai
jetify_cp=${4:-}    # the ASM jars for scripts/Jetify.java
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$AAPT" >/dev/null || { echo "aapt not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found (apt-get install -y android-framework-res)" >&2; exit 1; }

list() { if [ -s "$1" ]; then { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; fi; }

unpack() {   # <file.aar> -> prints the folder it was unpacked into
  local aar=$1 dir
  dir=$build/aars/$(basename "$aar" .aar)
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    # aapt (v1) rejects a format on a re-declared android: attribute inside <declare-styleable>
    # ("Attribute "android:alpha" has already been defined", constraintlayout 2.x): drop the format
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<attr format="[^"]*" name="android:([^"]*)"/<attr name="android:\1"/g' \
        -e 's/<attr name="android:([^"]*)" format="[^"]*"/<attr name="android:\1"/g' {} +
    fi
    touch "$dir/.unpacked"
  fi
  echo "$dir"
}

classes() {  # <unpacked aar> <dest folder>
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
}

mkdir -p "$build/classes" "$build/test-classes" "$build/generated-sources/r"
main_list=$(list "$build/aars-main.txt")
res_args=(-S "$basedir/src/main/res")
declare -A lib_rtxt=()   # AAR package -> its R.txt files

while read -r aar; do
  [ -n "$aar" ] || continue
  dir=$(unpack "$aar")
  classes "$dir" "$build/classes"
  pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
  # an R class only for AARs whose R.txt lists symbols: code of the others cannot refer to R
  if [ -s "$dir/R.txt" ]; then lib_rtxt[$pkg]="${lib_rtxt[$pkg]:-} $dir/R.txt"; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done <<< "$main_list"

# the served SmartRefreshLayout 2.x was built against the support library: its classes get the AndroidX names
if [ -d "$build/classes/com/scwang/smart" ]; then
  java -cp "$jetify_cp" "$basedir/scripts/Jetify.java" "$build/classes/com/scwang/smart"
fi

while read -r aar; do
  [ -n "$aar" ] || continue
  if grep -qxF "$aar" <<< "$main_list"; then continue; fi
  dir=$(unpack "$aar")
  classes "$dir" "$build/test-classes"
done < <(list "$build/aars-test.txt")

assets=()
if [ -d "$basedir/src/main/assets" ]; then assets=(-A "$basedir/src/main/assets"); fi
extra_args=()
if [ -n "$extra" ]; then extra_args=(--extra-packages "$extra"); fi

rm -rf "$build/generated-sources/r" "$build/r-txt"; mkdir -p "$build/generated-sources/r" "$build/r-txt"
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$basedir/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  -J "$build/generated-sources/r" "${extra_args[@]}" \
  --output-text-symbols "$build/r-txt" \
  -F "$build/resources.ap_"
{ set +x; } 2>/dev/null

for pkg in "${!lib_rtxt[@]}"; do
  out=$build/generated-sources/r/${pkg//.//}
  if [ -f "$out/R.java" ]; then continue; fi   # made by aapt already (an app or extra package)
  mkdir -p "$out"
  # shellcheck disable=SC2086
  cat ${lib_rtxt[$pkg]} | awk -v pkg="$pkg" -f "$basedir/scripts/lib-r.awk" "$build/r-txt/R.txt" - > "$out/R.java"
done
