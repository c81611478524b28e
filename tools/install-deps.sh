#!/usr/bin/env bash
# Installs what the build needs on a Debian machine (as root): aapt and the framework
# resources it compiles against, unzip, and on Arm machines an x86_64 JVM under qemu-user
# (ObjectBox's JVM native library exists for Linux x86_64 only).
set -euo pipefail
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
backports=
if [ "$(uname -m)" = aarch64 ]; then
  if ! dpkg -s openjdk-17-jre-headless:amd64 >/dev/null 2>&1; then
    dpkg --add-architecture amd64
    # these may be links to the arm64 JDK: dpkg would write the x86_64 files through them
    for l in /usr/lib/jvm/java-17-openjdk-amd64 /usr/lib/jvm/java-1.17.0-openjdk-amd64; do
      if [ -L "$l" ]; then rm "$l"; fi
    done
    need+=(libc6:amd64 openjdk-17-jre-headless:amd64)
  fi
  # the release's qemu (7.2) has a fixed 128 MiB translation cache, which the test JVM's code overflows again and
  # again (each time all of it is translated anew); the backport's sets its size (-tb-size)
  if ! qemu-x86_64 -h 2>/dev/null | grep -q -- -tb-size; then
    backports="$(. /etc/os-release && echo "$VERSION_CODENAME")-backports"
    echo "deb http://deb.debian.org/debian $backports main" > /etc/apt/sources.list.d/backports.list
  fi
fi
if [ ${#need[@]} -gt 0 ] || [ -n "$backports" ]; then
  apt-get update -q
fi
if [ ${#need[@]} -gt 0 ]; then
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q "${need[@]}"
fi
if [ -n "$backports" ]; then
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends -t "$backports" qemu-user
fi
