#!/bin/bash
# Fetches the libraries, links with aapt, compiles and runs the Robolectric test.
set -e; cd "$(dirname "$0")"; B=$PWD/build; L=$B/lib; C=$B/node_modules/@capacitor/android/capacitor/src/main
if [ ! -d $L ]; then
  mvn -q dependency:copy -Dartifact=org.apache.ivy:ivy:2.5.3 -DoutputDirectory=$B -Dmdep.stripVersion
  npm i --no-save --no-package-lock --prefix $B @capacitor/android@6.2.1
  for d in "androidx.appcompat appcompat 1.7.0" "org.robolectric robolectric 4.18.1" "junit junit 4.13.2" \
    "androidx.coordinatorlayout coordinatorlayout 1.2.0 -notransitive" "androidx.webkit webkit 1.12.1 -notransitive" \
    "org.apache.cordova framework 10.1.1 -notransitive" "org.robolectric android-all 14-robolectric-10818077 -notransitive"
  do java -jar $B/ivy.jar -warn -dependency $d -types jar aar bundle -retrieve "$L/[organisation]-[artifact].[ext]"; done
fi
rm -rf $B/{aar,gen,classes}; mkdir -p $B/{aar,gen,classes/com/android/tools}
S="-S src/main/res -S $C/res"; P=; J=$(ls $L/*.jar | tr '\n' :)
for a in $L/*.aar; do
  d=$B/aar/$(basename $a .aar); unzip -qo $a -d $d; J=$J$d/classes.jar:
  P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -d'"' -f2)
  [ -d $d/res ] && S="$S -S $d/res" && sed -i 's/<id name=/<item type="id" name=/' $d/res/values/values.xml 2>/dev/null || :
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml $S -A src/main/assets -A $C/assets -I $L/*android-all* \
  -F $B/app.apk -m -J $B/gen --custom-package com.getcapacitor.android --extra-packages ${P#:}
javac -d $B/classes -cp $J $(find $C/java $B/gen src -name '*.java')
echo "android_resource_apk=$B/app.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml" > $B/classes/com/android/tools/test_config.properties
java -cp $B/classes:$J org.junit.runner.JUnitCore com.calbebex.mobilemerchantcenter.MainActivityTest
