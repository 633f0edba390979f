#!/usr/bin/env bash
# Run by the Maven build (generate-sources): opens each aar that maven-dependency-plugin copied to
# target/aars, puts its classes into target/classes, and compiles the app's res with every aar's res
# in one run of Debian's aapt. It writes R for the app and for each library's package, compiled into
# target/classes, and the resource table target/ficto.ap_ that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
res=(-S src/main/res)
packages=()
mkdir -p target/classes target/r
for aar in target/aars/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d target/classes
    # aapt rejects <id name="…"/> in values.xml; <item type="id" name="…"/> says the same.
    [ ! -f "$dir/res/values/values.xml" ] || sed -i 's/<id name=/<item type="id" name=/' "$dir/res/values/values.xml"
    [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/r -F target/ficto.ap_
javac -nowarn -d target/classes $(find target/r -name '*.java')
