"""Copies a library's res/ folder into a form that Debian's aapt2 links against its framework-res.apk (API 29):
<macro> entries inlined, folders for API 31 and later dropped, and the android:lStar attribute (API 31) taken
out of styleables; prepare.sh points R's ColorStateListItem_android_lStar at the library's own lStar."""
import os, re, shutil, sys

src, dst = sys.argv[1], sys.argv[2]
shutil.copytree(src, dst, ignore=lambda d, names: [n for n in names if re.search(r'-v(3[1-9]|[4-9]\d)\b', n)])
macro = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
macros, texts = {}, {}
for root, _, files in os.walk(dst):
    for f in files:
        if f.endswith('.xml'):
            path = os.path.join(root, f)
            text = open(path, encoding='utf-8').read()
            macros.update(macro.findall(text))
            texts[path] = text
for path, text in texts.items():
    new = macro.sub('', text).replace('<attr name="android:lStar"/>', '')
    new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], new)
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)
