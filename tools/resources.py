#!/usr/bin/env python3
"""The resource step: Debian's aapt (v1) makes R.java for the app and every library package, and the
resource apk that Robolectric reads. Usage: resources.py <build dir>

Library resources come from the AARs that tools/bootstrap.py listed. Two aapt2-only forms are patched
on copies: `<id name="x"/>` becomes `<item name="x" type="id"/>`, and `android:lStar` (API 31) becomes a
local attr `android_lStar`, declared once, so the styleable field still exists.
"""
import os, re, shutil, subprocess, sys, zipfile

REPO = os.path.expanduser(os.environ.get('M2_REPO', '~/.m2/repository'))
BOM_DIR = os.path.join(REPO, 'com', 'cymevio', 'verieon', 'android-deps-bom', '1')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def main():
    build = os.path.abspath(sys.argv[1])
    root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
    work = os.path.join(build, 'aapt')
    gen = os.path.join(build, 'generated-sources', 'r')
    shutil.rmtree(work, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(os.path.join(build, 'tmp'), exist_ok=True)
    compat = os.path.join(work, 'compat', 'res', 'values')
    os.makedirs(compat)
    with open(os.path.join(compat, 'attrs.xml'), 'w') as f:
        f.write('<resources><attr name="android_lStar" format="float"/></resources>\n')
    res_dirs, packages = [], []
    for line in open(os.path.join(BOM_DIR, 'aars.txt')):
        line = line.strip()
        if not line:
            continue
        g, a, v = line.split(':')
        aar = os.path.join(REPO, *g.split('.'), a, v, f'{a}-{v}.aar')
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            manifest = z.read('AndroidManifest.xml').decode('utf-8') if 'AndroidManifest.xml' in names else ''
            m = re.search(r'package="([^"]+)"', manifest)
            rtxt = z.read('R.txt').decode('utf-8') if 'R.txt' in names else ''
            if m and rtxt.strip():
                packages.append(m.group(1))
            res = [n for n in names if n.startswith('res/') and not n.endswith('/')]
            if not res:
                continue
            dest = os.path.join(work, 'aar', f'{a}-{v}')
            for n in res:
                data = z.read(n)
                if n.endswith('.xml'):
                    s = data.decode('utf-8')
                    s = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', s)
                    s = s.replace('android:lStar', 'android_lStar')
                    data = s.encode('utf-8')
                out = os.path.join(dest, n)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with open(out, 'wb') as f:
                    f.write(data)
            res_dirs.append(os.path.join(dest, 'res'))
    packages = sorted(set(packages) - {'com.cymevio.verieon'})
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '--min-sdk-version', '23', '--target-sdk-version', '35',
           '-M', os.path.join(root, 'src', 'main', 'AndroidManifest.xml'), '-I', FRAMEWORK,
           '-J', gen, '-F', os.path.join(build, 'resources.ap_'),
           '--extra-packages', ':'.join(packages)]
    app_res = os.path.join(root, 'src', 'main', 'res')
    if os.path.isdir(app_res):
        cmd += ['-S', app_res]
    cmd += ['-S', os.path.join(work, 'compat', 'res')]
    for d in res_dirs:
        cmd += ['-S', d]
    assets = os.path.join(root, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(r.returncode)


if __name__ == '__main__':
    main()
