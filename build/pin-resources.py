#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml from the hand-written R.java.

R.java is the app's R class: every resource that exists under src/main/res is pinned to its R.java
value, so the resource table aapt packages carries the ids the code was compiled with. Every R.id
name is declared in ids.xml (aapt1 checks public ids against values). Called by android-prep.sh.
"""
import glob, os, re, sys

base = sys.argv[1]
res = os.path.join(base, 'src/main/res')
r_java = open(os.path.join(base, 'src/main/java/vpn/android/huawei/R.java'), encoding='utf-8').read()

entries = []
for block in re.finditer(r'static final class (\w+) \{(.*?)\n    \}', r_java, re.S):
    for name, value in re.findall(r'public static int (\w+) = (\d+);', block.group(2)):
        entries.append((block.group(1), name, int(value)))

values_xml = ''.join(open(f, encoding='utf-8').read()
                     for f in glob.glob(os.path.join(res, 'values*/*.xml'))
                     if os.path.basename(f) not in ('public.xml', 'ids.xml'))
TAGS = {'array': '(string-array|integer-array|array)', 'color': 'color', 'dimen': 'dimen',
        'string': 'string', 'style': 'style'}


def exists(kind, name):
    if kind == 'id':
        return True
    if kind in TAGS:
        return re.search(r'<%s\s+name="%s"' % (TAGS[kind], re.escape(name)), values_xml) is not None
    return bool(glob.glob(os.path.join(res, kind + '*', name + '.*')))


def resource_name(kind, name):
    if kind == 'style' and not exists(kind, name):
        dotted = name.replace('_', '.')
        if exists(kind, dotted):
            return dotted
    return name


public, ids = [], []
for kind, name, value in entries:
    name = resource_name(kind, name)
    if not exists(kind, name):
        continue
    public.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, name, value))
    if kind == 'id':
        ids.append('    <item type="id" name="%s" />' % name)

os.makedirs(os.path.join(res, 'values'), exist_ok=True)
for fname, lines in (('public.xml', public), ('ids.xml', ids)):
    text = '<?xml version="1.0" encoding="utf-8"?>\n<!-- written by build/pin-resources.py from R.java -->\n' \
           '<resources>\n' + '\n'.join(lines) + '\n</resources>\n'
    path = os.path.join(res, 'values', fname)
    if not os.path.exists(path) or open(path, encoding='utf-8').read() != text:
        open(path, 'w', encoding='utf-8').write(text)
