#!/usr/bin/env bash
# Installs what the build needs on a Debian machine (as root): aapt and the framework
# resources it compiles against, unzip, and on Arm machines an x86_64 JVM under qemu-user-static
# (ObjectBox's JVM native library exists for Linux x86_64 only).
set -euo pipefail
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
if [ "$(uname -m)" = aarch64 ] && [ ! -x /usr/lib/jvm/java-17-openjdk-amd64/bin/java -o ! -x /usr/bin/qemu-x86_64-static ]; then
  dpkg --add-architecture amd64
  # these may be links to the arm64 JDK: dpkg would write the x86_64 files through them
  for l in /usr/lib/jvm/java-17-openjdk-amd64 /usr/lib/jvm/java-1.17.0-openjdk-amd64; do
    if [ -L "$l" ]; then rm "$l"; fi
  done
  need+=(qemu-user-static libc6:amd64 openjdk-17-jre-headless:amd64)
fi
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q "${need[@]}"
fi
