#!/usr/bin/env python3
"""Android resource step of the Maven build (generate-sources), for Debian's aapt v1.

1. Unpacks each AAR that Maven resolved: classes.jar and libs/*.jar into target/classes
   (test-only AARs into target/test-classes), res/, R.txt and the manifest into target/aar/.
2. Rewrites the library res that aapt v1 (API 29 framework-res) cannot read.
3. Pins every app resource that exists to its id in the given R.java (public.xml, ids.xml).
4. Runs aapt, writes each library's R class from its R.txt with the merged ids, and fails
   when a compiled app resource's id differs from R.java.
5. Writes the properties Robolectric reads to find the resources and manifest.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
APP_RES = os.path.join(ROOT, "src/main/res")
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
APP_R = os.path.join(ROOT, "src/main/java/com/valbero/sarutv/R.java")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
GREY = "#ff808080"
# Libraries whose res others build on go last, so a dependent's value wins a clash.
LAST = ("core-1", "appcompat-resources", "appcompat-1", "material-")


def read_list(name):
    path = os.path.join(T, name)
    text = open(path).read().strip() if os.path.exists(path) else ""
    return [p for p in text.split(os.pathsep) if p]


def unpack(aar, classes_dir):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(T, "aar", name)
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    libs_dir = os.path.join(out, "libs")
    jars = [os.path.join(out, "classes.jar")]
    if os.path.isdir(libs_dir):
        jars += [os.path.join(libs_dir, j) for j in sorted(os.listdir(libs_dir)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir)
    return name, out


def inline_macros(res):
    """<macro> definitions are inlined into their references and dropped."""
    macros = {}
    for dirpath, _, files in os.walk(res):
        for f in files:
            if not f.endswith(".xml"):
                continue
            text = open(os.path.join(dirpath, f), encoding="utf-8").read()
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[m.group(1)] = m.group(2).strip()
    if not macros:
        return {}
    def value(n, depth=0):
        v = macros[n]
        m = re.fullmatch(r"@macro/(\S+)", v)
        return value(m.group(1), depth + 1) if m and m.group(1) in macros and depth < 10 else v
    return {n: value(n) for n in macros}


def rewrite(src, dst):
    """Copies a library's res, rewritten for aapt v1."""
    macros = inline_macros(src)
    for dirpath, _, files in os.walk(src):
        rel = os.path.relpath(dirpath, src)
        os.makedirs(os.path.join(dst, rel), exist_ok=True)
        for f in files:
            s, d = os.path.join(dirpath, f), os.path.join(dst, rel, f)
            if not f.endswith(".xml"):
                shutil.copyfile(s, d)
                continue
            text = open(s, encoding="utf-8").read()
            text = re.sub(r'<macro name="[^"]+">[^<]*</macro>\s*', "", text)
            text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
            text = re.sub(r"<id name=", '<item type="id" name=', text)
            text = re.sub(r"@android:color/system_\w+", GREY, text)
            text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                          r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
            text = re.sub(r'<declare-styleable.*?</declare-styleable>', fix_styleable, text, flags=re.S)
            text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
            if not rel.startswith("values"):
                text = text.replace('"@id/', '"@+id/')
            open(d, "w", encoding="utf-8").write(text)


def fix_styleable(m):
    block = m.group(0)
    block = re.sub(r'<attr [^>]*name="android:lStar"[^>]*/>', '<attr name="android_lStar" format="float"/>', block)
    return re.sub(r'<attr [^>]*(name="android:[^"]+")[^>]*/>', r"<attr \1/>", block)


def given_ids():
    """(type, name) -> id of the given R.java."""
    ids, typ = {}, None
    for line in open(APP_R, encoding="utf-8"):
        m = re.search(r"class (\w+) \{", line)
        if m:
            typ = m.group(1)
        m = re.search(r"int (\w+) = (0x[0-9a-fA-F]+);", line)
        if m and typ:
            ids[(typ, m.group(1))] = int(m.group(2), 16)
    return ids


def app_resources():
    """(type, R field name) -> resource name, for each resource that src/main/res defines."""
    have = {}
    for dirpath, _, files in os.walk(APP_RES):
        kind = os.path.basename(dirpath).split("-")[0]
        for f in files:
            p = os.path.join(dirpath, f)
            if kind == "values":
                text = open(p, encoding="utf-8").read()
                for m in re.finditer(r'<(color|string|style|dimen|array|string-array|integer|bool)\s+name="([^"]+)"', text):
                    have[(m.group(1).replace("string-array", "array"), m.group(2).replace(".", "_"))] = m.group(2)
                for m in re.finditer(r'<item[^>]*type="(\w+)"[^>]*name="([^"]+)"|<item[^>]*name="([^"]+)"[^>]*type="(\w+)"', text):
                    t, n = (m.group(1), m.group(2)) if m.group(1) else (m.group(4), m.group(3))
                    have[(t, n)] = n
            else:
                have[(kind, f.split(".")[0])] = f.split(".")[0]
                if kind == "layout":
                    for n in re.findall(r'@\+id/(\w+)', open(p, encoding="utf-8").read()):
                        have[("id", n)] = n
    return have


def pin(ids, out):
    """public.xml pins each app resource that exists; ids.xml declares the ids layouts create."""
    have = app_resources()
    os.makedirs(os.path.join(out, "values"), exist_ok=True)
    names = {k: v for k, v in have.items() if k in ids}
    with open(os.path.join(out, "values", "public.xml"), "w") as f:
        f.write("<resources>\n")
        for (t, n), real in sorted(names.items()):
            f.write(f'  <public type="{t}" name="{real}" id="0x{ids[(t, n)]:08x}"/>\n')
        f.write("</resources>\n")
    with open(os.path.join(out, "values", "ids.xml"), "w") as f:
        f.write("<resources>\n")
        for (t, n) in sorted(names):
            if t == "id":
                f.write(f'  <item type="id" name="{n}"/>\n')
        f.write("</resources>\n")
    return names


def parse_rtxt(path):
    """R.txt lines: 'int type name value' and 'int[] styleable name { ... }'."""
    entries = []
    for line in open(path, encoding="utf-8"):
        parts = line.strip().split(" ", 3)
        if len(parts) == 4:
            entries.append(parts)
    return entries


def write_library_r(pkg, entries, merged, out_dir):
    by_type = {}
    for kind, typ, name, _ in entries:
        if (typ, name) in merged:
            if (kind, name, merged[(typ, name)][1]) not in by_type.get(typ, []):
                by_type.setdefault(typ, []).append((kind, name, merged[(typ, name)][1]))
    d = os.path.join(out_dir, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w") as f:
        f.write(f"package {pkg};\n\npublic final class R {{\n")
        for typ in sorted(by_type):
            f.write(f"  public static final class {typ} {{\n")
            for kind, name, value in by_type[typ]:
                f.write(f"    public static {kind} {name} = {value};\n")
            f.write("  }\n")
        f.write("}\n")


def main():
    main_aars = read_list("aars-main.txt")
    test_aars = [a for a in read_list("aars-test.txt") if a not in main_aars]
    classes, test_classes = os.path.join(T, "classes"), os.path.join(T, "test-classes")
    libs = []
    for aar in main_aars:
        libs.append(unpack(aar, classes))
    for aar in test_aars:
        unpack(aar, test_classes)
    libs.sort(key=lambda l: next((i for i, p in enumerate(LAST) if l[0].startswith(p)), -1))

    res_dirs = []
    for name, out in libs:
        if os.path.isdir(os.path.join(out, "res")):
            fixed = os.path.join(out, "res-fixed")
            rewrite(os.path.join(out, "res"), fixed)
            res_dirs.append(fixed)

    ids = given_ids()
    pinned_dir = os.path.join(T, "res-pinned")
    shutil.rmtree(pinned_dir, ignore_errors=True)
    names = pin(ids, pinned_dir)

    gen = os.path.join(T, "aapt-gen")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(T, "resources.ap_")
    cmd = ["aapt", "package", "-f", "--no-crunch", "--auto-add-overlay", "--non-constant-id",
           "-M", MANIFEST, "-I", FRAMEWORK, "-F", apk, "-J", gen, "--output-text-symbols", gen,
           "-S", APP_RES, "-S", pinned_dir]
    for d in res_dirs:
        cmd += ["-S", d]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.exit("aapt failed:\n" + r.stdout + r.stderr)

    merged = {(t, n): (k, v) for k, t, n, v in parse_rtxt(os.path.join(gen, "R.txt"))}
    wrong = [f"{t}/{n}: {merged[(t, n)][1]} != 0x{ids[(t, n)]:08x}" for (t, n) in names
             if (t, n) not in merged or int(merged[(t, n)][1], 16) != ids[(t, n)]]
    if wrong:
        sys.exit("app resource ids differ from R.java:\n" + "\n".join(wrong))

    r_out = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(r_out, ignore_errors=True)
    packages = {}
    for name, out in libs:
        rtxt, man = os.path.join(out, "R.txt"), os.path.join(out, "AndroidManifest.xml")
        if os.path.exists(rtxt) and os.path.exists(man):
            pkg = re.search(r'package="([^"]+)"', open(man, encoding="utf-8").read()).group(1)
            packages.setdefault(pkg, []).extend(parse_rtxt(rtxt))
    for pkg, entries in packages.items():
        write_library_r(pkg, entries, merged, r_out)

    cfg = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={MANIFEST}\nandroid_resource_apk={apk}\n"
                "android_custom_package=com.valbero.sarutv\n")


if __name__ == "__main__":
    main()
