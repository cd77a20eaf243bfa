#!/bin/bash
# Prepares the libraries the pom needs, from tools/deps.txt: resolves the graph (~/.m2), unpacks AAR classes and
# resources into libs/, writes the pom's LIBS block, and builds the relocated parcelize compiler plugin.
set -euo pipefail
cd "$(dirname "$0")"
stamp=$(sha1sum deps.txt build_libs.py | sha1sum | cut -c1-12)
[ "$(cat ../libs/.stamp 2>/dev/null)" = "$stamp" ] && exit 0
python3 resolve.py deps.txt          # -> resolved.tsv / missing.txt (POM walk, highest version wins, aligns/pins)
python3 build_libs.py                # -> ../libs/*.jar, ../libs/res/, LIBS block of ../pom.xml
mvn -B -q -f parcelize-unshaded/pom.xml package && rm -rf parcelize-unshaded/target
echo "$stamp" > ../libs/.stamp
