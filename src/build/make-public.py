#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: every resource defined under src/main/res, with the id
that src/main/java/com/brisato/netapp/R.java gives its name; and values/ids.xml, every view id,
since aapt reads public.xml before the layouts' @+id. Run it after adding or removing a
resource; a name that R.java lacks is an error."""
import os, re, sys

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'main')
res = os.path.join(root, 'res')
r_java = open(os.path.join(root, 'java/com/brisato/netapp/R.java')).read()
ids, cls = {}, None
for line in r_java.splitlines():
    m = re.search(r'static final class (\w+)', line)
    if m:
        cls = m.group(1)
    m = re.search(r'int (\w+)=(0x[0-9a-f]+);', line)
    if m:
        ids[(cls, m.group(1))] = m.group(2)

values_types = {'string': 'string', 'color': 'color', 'string-array': 'array', 'array': 'array',
                'integer-array': 'array', 'style': 'style', 'dimen': 'dimen', 'drawable': 'drawable'}
found = set()
for d in sorted(os.listdir(res)):
    kind = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        text = open(os.path.join(res, d, f), errors='replace').read() if f.endswith('.xml') else ''
        if kind == 'values':
            if f in ('public.xml', 'ids.xml'):
                continue
            for tag, name in re.findall(r'<([\w-]+)\s+name="([\w.]+)"', text):
                if tag in values_types:
                    found.add((values_types[tag], name))
            for name in re.findall(r'<item\s+type="id"\s+name="(\w+)"', text):
                found.add(('id', name))
        else:
            found.add((kind, f.split('.')[0]))
        found.update(('id', n) for n in re.findall(r'@\+id/(\w+)', text))

key = lambda k: (k[0], k[1].replace('.', '_'))  # R.java folds the dots of style names
missing = sorted(k for k in found if key(k) not in ids)
if missing:
    sys.exit('not in R.java: ' + ', '.join('%s/%s' % k for k in missing))
out = ['<?xml version="1.0" encoding="utf-8"?>',
       '<!-- Written by src/build/make-public.py: every resource defined here, with the id that',
       '     src/main/java/com/brisato/netapp/R.java gives it. -->', '<resources>']
for t, n in sorted(found):
    out.append('    <public type="%s" name="%s" id="%s" />' % (t, n, ids[key((t, n))]))
out.append('</resources>')
open(os.path.join(res, 'values/public.xml'), 'w').write('\n'.join(out) + '\n')
open(os.path.join(res, 'values/ids.xml'), 'w').write('\n'.join(
    out[:1] + ['<!-- Written by src/build/make-public.py -->', '<resources>']
    + ['    <item type="id" name="%s" />' % n for t, n in sorted(found) if t == 'id'] + ['</resources>']) + '\n')
