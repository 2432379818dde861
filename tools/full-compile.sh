#!/usr/bin/env bash
# The full compile: compiles every source file, ignoring the compile excludes, against the same class
# path and R as `mvn test`, and prints the javac errors per area (top-level folder under
# src/main/java, two levels for app/ and com/excel/mlearn/excelearn/) and per file.
# usage: tools/full-compile.sh [-o]      (-o: Maven offline)   log: target/full-compile.log
set -uo pipefail
cd "$(dirname "$0")/.."
mvn -B "$@" -Pfull compile > target-full-compile.log 2>&1
mkdir -p target && mv target-full-compile.log target/full-compile.log
python3 - <<'PY'
import collections, re
errs = collections.Counter()
for line in open("target/full-compile.log", encoding="utf-8", errors="replace"):
    m = re.match(r"\[ERROR\] .*?/src/main/java/(\S+\.java):\[\d+,\d+\]", line)
    if m:
        errs[m.group(1)] += 1
def area(f):
    p = f.split("/")
    n = 5 if f.startswith("com/excel/mlearn/excelearn/") else 2
    return "/".join(p[:min(n, len(p) - 1)])
areas = collections.Counter()
for f, n in errs.items():
    areas[area(f)] += n
print("== errors per area")
for a, n in sorted(areas.items(), key=lambda x: -x[1]):
    print(f"{n:7d}  {a}")
print("== errors per file")
for f, n in sorted(errs.items(), key=lambda x: -x[1]):
    print(f"{n:7d}  {f}")
print(f"TOTAL {sum(errs.values())} errors in {len(errs)} files")
PY
