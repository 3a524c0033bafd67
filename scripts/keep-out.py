#!/usr/bin/env python3
"""Finds which files of src/main/java compile with what exists, and writes the others into pom.xml's keep-out list.

A helper for developers, not part of the build. It compiles src/main/java + stubs/libs + the R classes again and
again (kotlinc with the synthetics plugin, then javac), dropping each file that has an error, until what is left
compiles; then it replaces the <exclude> lines between <!--KEEP-OUT--> and </excludes> in pom.xml.
Needs: a previous `mvn generate-sources` (target/aars, target/classes, target/generated-sources/r) and the
compilers named by the KOTLINC / JAVAC environment variables (scripts taking -d OUT -cp CP files...).
usage: python3 scripts/keep-out.py [--dry-run]
"""
import os
import re
import subprocess
import sys
import tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src/main/java")
STUBS = os.environ.get("STUBS", os.path.join(ROOT, "stubs/libs"))
RGEN = os.path.join(ROOT, "target/generated-sources/r")
KOTLINC = os.environ.get("KOTLINC", "/work/cp/kotlinc-ext.sh")
JAVAC = os.environ.get("JAVAC", "/work/cp/javac.sh")


def sources(top):
    out = []
    for d, _, files in os.walk(top):
        out += [os.path.join(d, f) for f in files if f.endswith((".kt", ".java"))]
    return sorted(out)


def declared_in(files):
    """simple class name -> files declaring it (for kotlinc's 'unresolved supertypes' lines)."""
    names = {}
    for f in files:
        with open(f, encoding="utf-8", errors="replace") as fh:
            for m in re.finditer(r"\b(?:class|interface|object)\s+(\w+)", fh.read()):
                names.setdefault(m.group(1), set()).add(f)
    return names


def run(cmd):
    p = subprocess.run(cmd, capture_output=True, text=True)
    return p.returncode, p.stdout + p.stderr


def main():
    os.chdir(ROOT)
    dry = "--dry-run" in sys.argv
    cands = set(f for f in sources(SRC) if not re.search(r"\.\d+\.kt$", f))
    fixed = sources(STUBS) + sources(RGEN)
    tmp = tempfile.mkdtemp(prefix="keep-out-")
    print("logs in " + tmp, flush=True)
    rounds = 0
    while True:
        rounds += 1
        kt = sorted(f for f in cands if f.endswith(".kt"))
        java = sorted(f for f in cands if f.endswith(".java"))
        kout = os.path.join(tmp, "k%d" % rounds)
        bad = set()
        if kt:
            _, log = run([KOTLINC, "-d", kout] + kt + java + fixed)
            with open(os.path.join(tmp, "kotlinc-%d.log" % rounds), "w") as fh:
                fh.write(log)
            bad = set(os.path.abspath(f) for f in re.findall(r"^(\S+?\.kt):\d+:\d+: error:", log, re.M)) & cands
            if "unresolved supertypes" in log:
                names = declared_in(kt)
                for cls in re.findall(r"class (\S+), unresolved supertypes", log):
                    bad |= names.get(cls.split(".")[-1], set()) & cands
            if not bad and re.search(r"^\S+: error:", log, re.M):
                stray = [l for l in log.splitlines() if ": error:" in l and ("stubs/" in l or "generated-sources/" in l)]
                print("\n".join(stray[:40]) or log[-3000:])
                sys.exit("kotlinc failed outside src/main/java")
        if not bad:
            jout = os.path.join(tmp, "j%d" % rounds)
            os.makedirs(jout)
            _, log = run([JAVAC, "-d", jout, "-cp", kout] + java + [f for f in fixed if f.endswith(".java")])
            with open(os.path.join(tmp, "javac-%d.log" % rounds), "w") as fh:
                fh.write(log)
            bad = set(os.path.abspath(f) for f in re.findall(r"^(\S+?\.java):\d+: error:", log, re.M)) & cands
            if not bad and re.search(r": error:", log):
                print(log[-3000:])
                sys.exit("javac failed outside src/main/java")
        print("round %d: %d files compile, %d more kept out" % (rounds, len(cands) - len(bad), len(bad)), flush=True)
        if not bad:
            break
        cands -= bad
    out = sorted(os.path.relpath(f, SRC) for f in sources(SRC) if f not in cands)
    print("%d of %d files kept out" % (len(out), len(sources(SRC))))
    if dry:
        print("\n".join(out))
        return
    pom = os.path.join(ROOT, "pom.xml")
    with open(pom, encoding="utf-8") as fh:
        text = fh.read()
    lines = "".join("                    <exclude>%s</exclude>\n" % f for f in out)
    text = re.sub(r"(<!--KEEP-OUT-->\n)(.*?)(\s*</excludes>)", lambda m: m.group(1) + lines.rstrip("\n") + m.group(3),
                  text, count=1, flags=re.S)
    with open(pom, "w", encoding="utf-8") as fh:
        fh.write(text)


if __name__ == "__main__":
    main()
