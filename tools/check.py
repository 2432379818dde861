#!/usr/bin/env python3
"""A quick full compile for one worker: the app's R from the current res (aapt), then javac over every
source file (no excludes but tools/keep-out.txt, plus stubs/java) against the library classes of the
last Maven build; prints errors per file for the given path prefixes (all when none) and a TOTAL line.
Needs one Maven build first (target/aars, target/excludes-base from tools/excludes.py).
usage: tools/check.py --out DIR [PREFIX ...]      full javac output: DIR/javac.log
"""
import argparse, collections, os, re, subprocess, sys

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
ap = argparse.ArgumentParser()
ap.add_argument("--out", required=True)
ap.add_argument("prefixes", nargs="*")
a = ap.parse_args()
out = os.path.abspath(a.out)
os.makedirs(out + "/r", exist_ok=True)
res = ["-S", "src/main/res"] + [x for d in sorted(os.listdir("target/aars")) if os.path.isdir(f"target/aars/{d}/res")
                                for x in ("-S", f"target/aars/{d}/res")]
r = subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml", *res,
                    "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", out + "/r"], capture_output=True, text=True)
if r.returncode:
    sys.exit("aapt failed:\n" + r.stderr[-4000:])
keep_out = {l.strip() for l in open("tools/keep-out.txt") if l.strip() and not l.startswith("#")}
srcs = [out + "/r/com/excel/saksham/R.java"]
for root in ("src/main/java/", "stubs/java/"):
    for d, _, fs in os.walk(root):
        for f in fs:
            p = os.path.join(d, f)
            if f.endswith(".java") and p[len(root):] not in keep_out:
                srcs.append(p)
open(out + "/srcs.txt", "w").write("\n".join(srcs))
cp = "target/excludes-base:target/classes:" + open("target/cp.txt").read().strip()
r = subprocess.run(["javac", "-nowarn", "-J-Xmx3g", "--release", "17", "-Xmaxerrs", "100000", "-proc:none", "-implicit:none",
                    "-d", out + "/classes", "-cp", cp, "-sourcepath", "", "@" + out + "/srcs.txt"], capture_output=True, text=True)
open(out + "/javac.log", "w").write(r.stderr)
errs = collections.Counter(m.group(1) for m in re.finditer(r"^(?:src/main/java|stubs/java)/(\S+\.java):\d+: error", r.stderr, re.M))
shown = {f: n for f, n in errs.items() if not a.prefixes or any(f.startswith(p) for p in a.prefixes)}
for f, n in sorted(shown.items(), key=lambda x: -x[1]):
    print(f"{n:6d}  {f}")
print(f"TOTAL {sum(shown.values())} errors in {len(shown)} files (whole tree: {sum(errs.values())} in {len(errs)})")
