#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins each resource that exists (in the app's res or
an AAR's res) and that a decompiled R table in src/main/java lists, to that table's value.
Entries already in public.xml whose resource still exists are kept (hand pins for ids that the
code names by number). Run after `mvn generate-sources` has unpacked the AARs:
    python3 tools/pin.py"""
import glob, os, re, subprocess, sys, tempfile
from xml.sax.saxutils import quoteattr

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res = os.path.join(top, 'src/main/res')
public = os.path.join(res, 'values/public.xml')
ids_xml = os.path.join(res, 'values/ids.xml')

table = {}
for f in glob.glob(os.path.join(top, 'src/main/java/**/R*.java'), recursive=True):
    base = os.path.basename(f)
    if not (base.startswith('R$') or base == 'R.java'):
        continue
    text = open(f, encoding='utf-8').read()
    if base.startswith('R$'):
        sections = [(base[2:-5], text)]
    else:
        sections = re.findall(r'class (\w+) \{(.*?)\n\s*\}', text, re.S)
    for typ, body in sections:
        for name, val in re.findall(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', body):
            table[(typ, name)] = int(val, 0)

kept = {}
if os.path.exists(public):
    for typ, name, val in re.findall(r'<public type="(\w+)" name="([^"]+)" id="(0x[0-9a-f]+)"', open(public).read()):
        kept[(typ, name)] = int(val, 16)

# which resources exist: link once without public.xml and list the table
hidden = os.path.join(top, 'target', 'public.xml.off')
if os.path.exists(public):
    os.rename(public, hidden)
try:
    args = ['-S', res]
    for d in sorted(glob.glob(os.path.join(top, 'target/aar/main/*/res'))):
        args += ['-S', d]
    out = tempfile.mktemp(suffix='.ap_')
    subprocess.check_call(['aapt', 'package', '-f', '--auto-add-overlay', '-M',
                           os.path.join(top, 'src/main/AndroidManifest.xml')] + args +
                          ['-I', '/usr/share/android-framework-res/framework-res.apk', '-F', out])
    dump = subprocess.check_output(['aapt', 'dump', 'resources', out], text=True)
    os.remove(out)
finally:
    if os.path.exists(hidden):
        os.rename(hidden, public)
exists = set(re.findall(r'spec resource 0x[0-9a-f]+ [\w.]+:(\w+)/([\w.]+):', dump))
# aapt checks public ids before it reads the layouts' @+id or an overlay's ids: the pinned ids
# are declared in values/ids.xml too

pins = {k: v for k, v in kept.items() if k in exists}
for k, v in table.items():
    if k in exists:
        pins.setdefault(k, v)
seen = {}
for k, v in sorted(pins.items(), key=lambda kv: kv[1]):
    if v in seen:
        sys.exit('two resources pinned to 0x%08x: %s and %s' % (v, seen[v], k))
    seen[v] = k
with open(public, 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (typ, name), v in sorted(pins.items(), key=lambda kv: kv[1]):
        f.write('    <public type="%s" name=%s id="0x%08x" />\n' % (typ, quoteattr(name), v))
    f.write('</resources>\n')
with open(ids_xml, 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by tools/pin.py: the pinned ids, declared for aapt -->\n<resources>\n')
    for typ, name in sorted(k for k in pins if k[0] == 'id'):
        f.write('    <item type="id" name=%s />\n' % quoteattr(name))
    f.write('</resources>\n')
print('%d pins' % len(pins))
