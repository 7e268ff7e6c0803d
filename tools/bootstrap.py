#!/usr/bin/env python3
"""Makes Google's Android libraries usable by plain Maven, in the local repository.

Google publishes AARs with Gradle's view of the world: AAR dependencies listed as jars, KMP root
modules pointing at their -android module with <type>aar</type>, strict versions as [x] ranges,
and Gradle's "highest version wins". This step, run once before `mvn`:
  1. walks the dependency graph of ROOTS (the pom's Android libraries) taking the highest version of
     every module, fetching POMs and artifacts through Maven itself (one `mvn` per round);
  2. rewrites those POMs in ~/.m2 (drops <type>aar</type>, turns [x] into x);
  3. writes each AAR's classes.jar (with its libs/*.jar) beside it as the .jar of the same coordinates,
     and an empty jar for POM-only modules;
  4. installs com.cymevio.verieon:android-deps-bom:1, a BOM pinning every module at that version,
     which pom.xml imports, and aars.txt (the AARs, for tools/resources.py) in the BOM's folder.
"""
import io, os, re, shutil, subprocess, sys, tempfile, zipfile
import xml.etree.ElementTree as ET

REPO = os.path.expanduser(os.environ.get('M2_REPO', '~/.m2/repository'))
BOM = ('com.cymevio.verieon', 'android-deps-bom', '1')
ROOTS = [
    'androidx.compose.runtime:runtime:1.9.1',
    'androidx.compose.ui:ui:1.9.1',
    'androidx.compose.foundation:foundation:1.9.1',
    'androidx.compose.animation:animation:1.9.1',
    'androidx.compose.material:material:1.7.6',
    'androidx.compose.material:material-icons-extended:1.7.8',
    'androidx.compose.material3:material3:1.3.2',
    'androidx.activity:activity-compose:1.9.3',
    'androidx.lifecycle:lifecycle-viewmodel-compose:2.9.0',
    'androidx.lifecycle:lifecycle-runtime-compose:2.9.0',
    'androidx.lifecycle:lifecycle-viewmodel-ktx:2.9.0',
    'androidx.core:core-ktx:1.15.0',
    'androidx.navigation:navigation-compose:2.8.5',
    'androidx.hilt:hilt-navigation-compose:1.2.0',
    'com.google.dagger:hilt-android:2.56.2',
    'androidx.room:room-runtime:2.8.4',
    'androidx.room:room-ktx:2.8.4',
    'androidx.datastore:datastore-preferences:1.1.1',
    'androidx.media3:media3-exoplayer:1.5.1',
    'androidx.media3:media3-session:1.5.1',
    'androidx.media3:media3-datasource:1.5.1',
    'io.coil-kt:coil-compose:2.7.0',
    'com.squareup.okhttp3:okhttp:4.12.0',
    'com.google.guava:guava:33.3.1-android',
    'org.jetbrains.kotlinx:kotlinx-coroutines-android:1.9.0',
    'org.jetbrains.kotlin:kotlin-stdlib:2.2.21',
    # tests
    'androidx.compose.ui:ui-test-junit4:1.9.3',
    'androidx.compose.ui:ui-test-manifest:1.9.3',
    'androidx.test:monitor:1.7.2',
]
# Modules pinned whatever the graph asks (the compiler's own stdlib).
FORCED = {'org.jetbrains.kotlin:kotlin-stdlib': '2.2.21', 'org.jetbrains.kotlin:kotlin-stdlib-jdk8': '2.2.21',
          'org.jetbrains.kotlin:kotlin-stdlib-jdk7': '2.2.21', 'org.jetbrains.kotlin:kotlin-stdlib-common': '2.2.21',
          'org.jetbrains.kotlin:kotlin-reflect': '2.2.21'}


def path(g, a, v, ext, classifier=''):
    c = f'-{classifier}' if classifier else ''
    return os.path.join(REPO, *g.split('.'), a, v, f'{a}-{v}{c}.{ext}')


def vkey(v):
    parts = re.split(r'[.\-]', v)
    out = []
    for p in parts:
        out.append((0, int(p), '') if p.isdigit() else (-1, 0, p))
    return out


def strip_ns(root):
    for el in root.iter():
        if '}' in el.tag:
            el.tag = el.tag.split('}', 1)[1]
    return root


def read_pom(g, a, v):
    p = path(g, a, v, 'pom')
    if not os.path.exists(p):
        return None
    return strip_ns(ET.parse(p).getroot())


def props_of(root, g, a, v):
    props = {'project.version': v, 'project.groupId': g, 'version': v, 'pom.version': v}
    parent = root.find('parent')
    if parent is not None:
        pv = parent.findtext('version')
        props['project.parent.version'] = pv
        pr = read_pom(parent.findtext('groupId'), parent.findtext('artifactId'), pv)
        if pr is not None:
            props.update({k: v2 for k, v2 in props_of(pr, parent.findtext('groupId'), parent.findtext('artifactId'), pv).items()
                          if not k.startswith('project.')})
    pe = root.find('properties')
    if pe is not None:
        for el in pe:
            props[el.tag] = (el.text or '').strip()
    return props


def subst(s, props):
    for _ in range(5):
        s2 = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
        if s2 == s:
            break
        s = s2
    return s


def clean_version(v):
    v = v.strip()
    m = re.fullmatch(r'\[([^,\]]+)\]', v)
    if m:
        return m.group(1)
    m = re.fullmatch(r'[\[(]([^,]*),[^\])]*[\])]', v)
    if m and m.group(1):
        return m.group(1)
    return v


def deps_of(g, a, v):
    root = read_pom(g, a, v)
    if root is None:
        return None, []
    props = props_of(root, g, a, v)
    managed = {}
    dm = root.find('dependencyManagement/dependencies')
    if dm is not None:
        for d in dm.findall('dependency'):
            managed[(d.findtext('groupId'), d.findtext('artifactId'))] = subst(d.findtext('version') or '', props)
    out = []
    deps = root.find('dependencies')
    for d in (deps.findall('dependency') if deps is not None else []):
        scope = (d.findtext('scope') or 'compile').strip()
        if scope in ('test', 'provided', 'system', 'import') or (d.findtext('optional') or '').strip() == 'true':
            continue
        dg, da = subst(d.findtext('groupId'), props), subst(d.findtext('artifactId'), props)
        dv = d.findtext('version')
        dv = subst(dv, props) if dv else managed.get((dg, da), '')
        if not dv:
            continue
        out.append((dg, da, clean_version(dv)))
    return (root.findtext('packaging') or 'jar').strip(), out


def mvn_fetch(items):
    """items: list of (g, a, v, type). Resolves them through Maven into the local repository."""
    if not items:
        return
    d = tempfile.mkdtemp(prefix='octave-fetch-')
    deps = ''.join(
        f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type>'
        f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
        for g, a, v, t in items)
    with open(os.path.join(d, 'pom.xml'), 'w') as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                '<groupId>fetch</groupId><artifactId>fetch</artifactId><version>1</version><packaging>pom</packaging>'
                f'<dependencies>{deps}</dependencies></project>')
    subprocess.run(['mvn', '-q', '-B', '-f', os.path.join(d, 'pom.xml'),
                    f'-Dmaven.repo.local={REPO}', 'dependency:resolve', '-DexcludeTransitive=true'],
                   stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    shutil.rmtree(d, ignore_errors=True)


def closure():
    chosen = dict(FORCED)
    for r in ROOTS:
        g, a, v = r.split(':')
        ga = f'{g}:{a}'
        if ga not in FORCED and vkey(v) > vkey(chosen.get(ga, '0')):
            chosen[ga] = v
    walked = {}
    packaging = {}
    while True:
        todo = [(ga, v) for ga, v in chosen.items() if walked.get(ga) != v]
        if not todo:
            return chosen, packaging
        missing = [(*ga.split(':'), v, 'pom') for ga, v in todo if not os.path.exists(path(*ga.split(':'), v, 'pom'))]
        mvn_fetch(missing)
        for ga, v in todo:
            walked[ga] = v
            pk, deps = deps_of(*ga.split(':'), v)
            if pk is None:
                print(f'bootstrap: no pom for {ga}:{v}', file=sys.stderr)
                continue
            packaging[ga] = pk
            for dg, da, dv in deps:
                key = f'{dg}:{da}'
                if key in FORCED:
                    continue
                if key not in chosen or vkey(dv) > vkey(chosen[key]):
                    chosen[key] = dv


def normalise_pom(p):
    with open(p, encoding='utf-8') as f:
        s = f.read()
    s2 = re.sub(r'\s*<type>aar</type>', '', s)
    s2 = re.sub(r'<version>\[([^,\]]+)\]</version>', r'<version>\1</version>', s2)
    if s2 != s:
        with open(p, 'w', encoding='utf-8') as f:
            f.write(s2)


def write_jar_from_aar(aar, jar):
    with zipfile.ZipFile(aar) as z, zipfile.ZipFile(jar + '.tmp', 'w', zipfile.ZIP_DEFLATED) as out:
        seen = set()
        inner = [n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
        for n in inner:
            with zipfile.ZipFile(io.BytesIO(z.read(n))) as cj:
                for e in cj.infolist():
                    if e.filename in seen or e.is_dir():
                        continue
                    seen.add(e.filename)
                    out.writestr(e.filename, cj.read(e.filename))
    os.replace(jar + '.tmp', jar)


def mark_remote(g, a, v, name):
    rr = os.path.join(os.path.dirname(path(g, a, v, 'pom')), '_remote.repositories')
    line = f'{name}>central=\n'
    old = open(rr).read() if os.path.exists(rr) else ''
    if line not in old:
        with open(rr, 'a') as f:
            f.write(line)


def main():
    chosen, packaging = closure()
    need = []
    for ga, v in chosen.items():
        g, a = ga.split(':')
        pk = packaging.get(ga, 'jar')
        ext = 'aar' if pk == 'aar' else ('jar' if pk in ('jar', 'bundle', 'maven-plugin') else None)
        if ext and not os.path.exists(path(g, a, v, ext)):
            need.append((g, a, v, ext))
    mvn_fetch(need)
    aars = []
    for ga, v in sorted(chosen.items()):
        g, a = ga.split(':')
        p = path(g, a, v, 'pom')
        if not os.path.exists(p):
            continue
        normalise_pom(p)
        jar = path(g, a, v, 'jar')
        pk = packaging.get(ga, 'jar')
        if pk == 'aar':
            aar = path(g, a, v, 'aar')
            if not os.path.exists(aar):
                print(f'bootstrap: missing {aar}', file=sys.stderr)
                continue
            aars.append(f'{ga}:{v}')
            if not os.path.exists(jar) or os.path.getmtime(jar) < os.path.getmtime(aar):
                write_jar_from_aar(aar, jar)
                mark_remote(g, a, v, os.path.basename(jar))
        elif pk == 'pom' and not os.path.exists(jar):
            with zipfile.ZipFile(jar, 'w') as z:
                z.writestr('META-INF/MANIFEST.MF', 'Manifest-Version: 1.0\n')
            mark_remote(g, a, v, os.path.basename(jar))
    g, a, v = BOM
    managed = ''.join(f'<dependency><groupId>{x.split(":")[0]}</groupId><artifactId>{x.split(":")[1]}</artifactId>'
                      f'<version>{ver}</version></dependency>\n' for x, ver in sorted(chosen.items()))
    os.makedirs(os.path.dirname(path(g, a, v, 'pom')), exist_ok=True)
    with open(path(g, a, v, 'pom'), 'w') as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                f'<groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><packaging>pom</packaging>'
                f'<dependencyManagement><dependencies>\n{managed}</dependencies></dependencyManagement></project>\n')
    with open(os.path.join(os.path.dirname(path(g, a, v, 'pom')), 'aars.txt'), 'w') as f:
        f.write('\n'.join(aars) + '\n')
    print(f'bootstrap: {len(chosen)} modules pinned, {len(aars)} AARs made usable')


if __name__ == '__main__':
    main()
