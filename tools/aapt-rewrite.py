"""Rewrites unpacked AAR resources (never the project's own) so that aapt v1 accepts them.
The rules are those of shared/android-build.md: macros, ids in values, forward @id references in layouts,
attr formats in styleables, percentage dimens, API-30+ folders and android:lStar."""
import os, re, shutil, sys

root = sys.argv[1]
res_dirs = [os.path.join(root, d, "res") for d in os.listdir(root) if os.path.isdir(os.path.join(root, d, "res"))]

macros = {}
for res in res_dirs:
    for folder in os.listdir(res):
        m = re.search(r"-v(\d+)(-|$)", folder)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, folder))
            continue
        if folder.startswith("values"):
            for f in os.listdir(os.path.join(res, folder)):
                text = open(os.path.join(res, folder, f), encoding="utf-8").read()
                for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[name] = value

def styleable(match):
    body, seen = match.group(2), set()
    def attr(m):
        tag = m.group(0)
        name = re.search(r'name="([^"]+)"', tag).group(1)
        if name in seen:
            return ""
        seen.add(name)
        if name.startswith("android:"):
            tag = re.sub(r'\s+format="[^"]*"', "", tag)
        return tag
    body = re.sub(r"<attr\b[^>]*/>", attr, body)
    return match.group(1) + body + match.group(3)

for res in res_dirs:
    for folder in os.listdir(res):
        for f in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, f)
            if not f.endswith(".xml"):
                continue
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'<macro name="[^"]+">[^<]*</macro>\s*', "", text)
            new = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], new)
            new = re.sub(r'<attr name="android:lStar"\s*/>\s*', "", new)
            new = re.sub(r'\s+android:lStar="[^"]*"', "", new)
            if folder.startswith("values"):
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                             r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
                new = re.sub(r"(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)", styleable, new, flags=re.S)
            elif folder.startswith("layout"):
                new = re.sub(r'"@id/', '"@+id/', new)
            if new != text:
                open(path, "w", encoding="utf-8").write(new)
