"""Rewrites the unpacked library resources into what Debian's aapt (API 29) reads.
Only what aapt can't read is changed or left out: <id> tags become <item type="id">, and values or
attributes that name framework resources newer than API 29 are dropped. Ids, strings and layouts stay."""
import re, subprocess, sys, pathlib

root, framework = pathlib.Path(sys.argv[1]), sys.argv[2]
dump = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
known = set(re.findall(r'spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z_0-9.]+)', dump))

def missing(kind, name):
    return f'{kind}/{name}' not in known

for f in root.glob('*/res/**/*.xml'):
    s = f.read_text(encoding='utf-8')
    t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    # style items and attributes that name a framework attr aapt doesn't know
    t = re.sub(r'\s*<item name="android:([A-Za-z_0-9]+)"[^>]*>[^<]*</item>',
               lambda m: '' if missing('attr', m.group(1)) else m.group(0), t)
    t = re.sub(r'\s+android:([A-Za-z_0-9]+)="[^"]*"',
               lambda m: '' if missing('attr', m.group(1)) else m.group(0), t)
    # values that refer to framework resources aapt doesn't know
    t = re.sub(r'\s*<(\w+) name="[^"]+"[^>]*>[?@]android:([a-z]+)/([A-Za-z_0-9.]+)</\1>',
               lambda m: '' if missing(m.group(2), m.group(3)) else m.group(0), t)
    t = re.sub(r'\s+[A-Za-z_:]+="@\*?android:([a-z]+)/([A-Za-z_0-9.]+)"',
               lambda m: '' if missing(m.group(1), m.group(2)) else m.group(0), t)
    t = re.sub(r'\s*<attr name="android:([A-Za-z_0-9]+)"\s*/>',
               lambda m: '' if missing('attr', m.group(1)) else m.group(0), t)
    if t != s:
        f.write_text(t, encoding='utf-8')
