set -e
mkdir -p target/gen
cd target
for a in dependency/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  case $d in *support-compat*) ;; *) [ -d $d/res ] && S="$S -S $d/res";; esac
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -fm --auto-add-overlay --extra-packages ${P#:} -J gen -A ../src/main/assets -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -F app.apk
javac -d classes $(find gen -name R.java)
