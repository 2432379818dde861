#!/usr/bin/env python3
"""Writes the compile excludes into pom.xml: every file under src/main/java that doesn't compile yet.

Run after a Maven build of the same tree (tools/full-compile.sh or mvn compile), which leaves the
library classes, R and the class path in target/. Compiles with javac against them, drops each file
with an error, and repeats until what is left compiles; then rewrites the list between the
EXCLUDES markers of pom.xml. Files listed in tools/keep-out.txt (copies, another version) always stay
out; they are also written between the KEEP-OUT markers, the excludes of the full compile.   usage: tools/excludes.py
"""
import os, re, subprocess, sys

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
T = "target"
subprocess.run(["mvn", "-B", "-o", "-q", "dependency:build-classpath", f"-Dmdep.outputFile={T}/cp.txt"], check=True)
cp = f"{T}/classes:" + open(f"{T}/cp.txt").read().strip()
base = f"{T}/excludes-base"
if not os.path.isdir(base):  # the libraries' R classes and cordova-android, compiled once
    srcs = [os.path.join(d, f) for root in (f"{T}/generated-sources/r", "node_modules/cordova-android/framework/src")
            for d, _, fs in os.walk(root) for f in fs if f.endswith(".java") and not d.endswith("com/excel/saksham")]
    open(f"{T}/base-srcs.txt", "w").write("\n".join(srcs))
    os.makedirs(base)
    subprocess.run(["javac", "-nowarn", "--release", "17", "-d", base, "-cp", cp, f"@{T}/base-srcs.txt"], check=True)
root = "src/main/java/"
files = sorted(os.path.join(d, f)[len(root):] for d, _, fs in os.walk(root) for f in fs if f.endswith(".java"))
stubs = [os.path.join(d, f) for d, _, fs in os.walk("stubs/java") for f in fs if f.endswith(".java")]
keep_out = set()
if os.path.exists("tools/keep-out.txt"):
    keep_out = {l.strip() for l in open("tools/keep-out.txt") if l.strip() and not l.startswith("#")}
out = set(keep_out)
while True:
    todo = [root + f for f in files if f not in out] + stubs + [f"{T}/generated-sources/r/com/excel/saksham/R.java"]
    open(f"{T}/excl-srcs.txt", "w").write("\n".join(todo))
    r = subprocess.run(["javac", "-nowarn", "--release", "17", "-Xmaxerrs", "100000", "-proc:none", "-implicit:none",
                        "-d", f"{T}/excludes-out", "-cp", f"{base}:{cp}", "-sourcepath", "", f"@{T}/excl-srcs.txt"],
                       capture_output=True, text=True)
    bad = {m.group(1) for m in re.finditer(r"^" + re.escape(root) + r"(\S+\.java):\d+: error", r.stderr, re.M)}
    print(f"{len(todo)} files compiled, {len(bad)} with errors", file=sys.stderr)
    if r.returncode == 0 or not bad:
        if r.returncode != 0:
            sys.exit(r.stderr[-3000:])
        break
    out |= bad
lines = "".join(f"            <exclude>{f}</exclude>\n" for f in sorted(out))
pom = open("pom.xml").read()
pom = re.sub(r"(<!-- EXCLUDES BEGIN -->\n).*?(<!-- EXCLUDES END -->)", lambda m: m.group(1) + lines + "            " + m.group(2), pom, flags=re.S)
keep = "".join(f"            <exclude>{f}</exclude>\n" for f in sorted(keep_out))
pom = re.sub(r"(<!-- KEEP-OUT BEGIN -->\n).*?(<!-- KEEP-OUT END -->)", lambda m: m.group(1) + keep + "            " + m.group(2), pom, flags=re.S)
open("pom.xml", "w").write(pom)
print(f"{len(out)} of {len(files)} files excluded")
