#!/usr/bin/env python3
"""Build step run by Maven in generate-sources: puts the AARs' classes on the class paths, merges
the library manifests into the app's and runs Debian's aapt to make R and the resource apk that
Robolectric loads.  Arguments: <target dir> <runtime aar list> <test aar list>."""
import filecmp, os, re, shutil, subprocess, sys, tempfile, zipfile
import xml.etree.ElementTree as ET

target, runtime_list, test_list = sys.argv[1:4]
ANDROID = 'http://schemas.android.com/apk/res/android'
ET.register_namespace('android', ANDROID)
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def aars(path):
    with open(path) as f:
        return [p for p in f.read().strip().split(os.pathsep) if p.endswith('.aar')]


def extract_jars(aar, dest, z):
    for name in z.namelist():
        if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
            with zipfile.ZipFile(z.open(name)) as jar:
                for entry in jar.namelist():
                    if entry.endswith('.class') and not re.search(r'/R(\$\w+)?\.class$', entry):
                        jar.extract(entry, dest)


runtime = aars(runtime_list)
test_only = [a for a in aars(test_list) if a not in runtime]
libs = os.path.join(target, 'aar')
stamp = os.path.join(libs, 'extracted.txt')
fresh = not os.path.exists(stamp) or open(stamp).read() != '\n'.join(runtime + test_only)
res_dirs, packages, manifests = [], [], []
for aar in runtime + test_only:
    dest = os.path.join(target, 'classes' if aar in runtime else 'test-classes')
    out = os.path.join(libs, os.path.basename(aar)[:-4])
    if fresh or not os.path.isdir(dest):
        with zipfile.ZipFile(aar) as z:
            extract_jars(aar, dest, z)
            if aar in runtime:
                z.extractall(out)
    if aar not in runtime:
        continue
    manifest = ET.parse(os.path.join(out, 'AndroidManifest.xml')).getroot()
    manifests.append(manifest)
    res = os.path.join(out, 'res')
    if os.path.isdir(res):
        for root, _, files in os.walk(res):
            for f in files:
                if root.split(os.sep)[-1].startswith('values') and f.endswith('.xml'):
                    p = os.path.join(root, f)
                    with open(p, encoding='utf-8') as fh:
                        text = fh.read()
                    fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    if fixed != text:
                        with open(p, 'w', encoding='utf-8') as fh:
                            fh.write(fixed)
        res_dirs.append(res)
    rtxt = os.path.join(out, 'R.txt')
    if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
        packages.append(manifest.get('package'))

# Merge the libraries' permissions and components into the app's manifest.
app = ET.parse('src/main/AndroidManifest.xml')
root = app.getroot()
application = root.find('application')
seen = {(e.tag, e.get('{%s}name' % ANDROID)) for e in root.iter()}
for m in manifests:
    for perm in m.findall('uses-permission'):
        key = (perm.tag, perm.get('{%s}name' % ANDROID))
        if key not in seen:
            seen.add(key)
            root.insert(0, perm)
    lib_app = m.find('application')
    for e in (lib_app if lib_app is not None else []):
        name = e.get('{%s}name' % ANDROID) or ''
        if name.startswith('.'):
            name = m.get('package') + name
            e.set('{%s}name' % ANDROID, name)
        if e.tag in ('activity', 'service', 'receiver', 'provider', 'meta-data') and (e.tag, name) not in seen:
            seen.add((e.tag, name))
            application.append(e)
merged = os.path.join(target, 'AndroidManifest.xml')
with open(stamp, 'w') as f:
    f.write('\n'.join(runtime + test_only))
app.write(merged, encoding='utf-8', xml_declaration=True)

gen = os.path.join(target, 'generated-sources', 'r')
tmp = tempfile.mkdtemp(dir=target)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', merged, '-I', FRAMEWORK,
       '-J', tmp, '-F', os.path.join(target, 'resources.ap_'), '-S', 'src/main/res']
for r in res_dirs:
    cmd += ['-S', r]
if os.path.isdir('src/main/assets'):
    cmd += ['-A', 'src/main/assets']
if packages:
    cmd += ['--extra-packages', ':'.join(sorted(set(packages)))]
try:
    subprocess.run(cmd, check=True)
    # Only changed R files are written, so that an unchanged build does not recompile everything.
    for root, _, files in os.walk(tmp):
        for f in files:
            src = os.path.join(root, f)
            dst = os.path.join(gen, os.path.relpath(src, tmp))
            if not os.path.exists(dst) or not filecmp.cmp(src, dst, shallow=False):
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                shutil.copyfile(src, dst)
finally:
    shutil.rmtree(tmp)
