#!/usr/bin/env python3
"""Resolve AndroidX/Google AAR dependency trees the way Gradle does (highest version wins,
POM <dependencyManagement> entries act as constraints), because Maven cannot: Google POMs
reference AARs without <type>aar</type> and pin siblings with ranges like [1.7.1].

Usage: resolve-android-deps.py [-x] group:artifact:version ...   (the direct dependencies)
Prints one line per artifact: group:artifact:version:type (type aar|jar); with -x, pom.xml
snippets instead (<artifactItem>s for the AARs, <dependency>s for the jars).  Only the Android groups in
ANDROID_GROUPS are walked; other artifacts (kotlin, coroutines, guava, ...) are
printed as jar leaves, to be declared as ordinary Maven dependencies.  POMs and AARs are
fetched with mvn into the local repository.  Also warns when an AAR needs compileSdk > 35."""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET
from collections import defaultdict

M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'
MAX_SDK = 35
ANDROID_GROUPS = ('androidx.', 'com.google.android.', 'com.android.billingclient', 'com.github.bumptech.glide',
                  'org.greenrobot', 'com.jakewharton.timber', 'io.objectbox', 'com.pierfrancescosoffritti.',
                  'me.zhanghai.', 'it.sephiroth.')
walked = lambda g: g.startswith(ANDROID_GROUPS)

def path(g, a, v, ext):
    return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"

def mvn_get(g, a, v, ext):
    if not os.path.exists(path(g, a, v, ext)):
        subprocess.run(['mvn', '-q', 'dependency:get', f'-Dartifact={g}:{a}:{v}:{ext}', '-Dtransitive=false'],
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    return os.path.exists(path(g, a, v, ext))

def prefetch(coords, ext):
    """Download many artifacts with one mvn run (dependency:get per artifact is slow)."""
    coords = [c for c in coords if not os.path.exists(path(*c, ext))]
    if not coords: return
    x = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   f'<type>{ext}</type>{x}</dependency>' for g, a, v in coords)
    with tempfile.TemporaryDirectory() as d:
        open(f'{d}/pom.xml', 'w').write(
            '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId>'
            f'<version>1</version><dependencies>{deps}</dependencies></project>')
        subprocess.run(['mvn', '-q', '-f', f'{d}/pom.xml', 'dependency:resolve'],
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)

def vkey(v):
    parts = re.split(r'[.-]', v)
    out = []
    for p in parts:
        m = re.match(r'(\d+)$', p)
        if m: out.append((1, int(p), ''))
        else:
            q = re.match(r'([a-z]+)(\d*)', p.lower())
            rank = {'alpha': -3, 'beta': -2, 'rc': -1}.get(q.group(1) if q else p, -4)
            out.append((0, rank, int(q.group(2) or 0) if q else 0))
    return out + [(0, 0, 0)]  # release sorts after its pre-releases

def clean(v):
    v = v.strip()
    if v[0] in '[(':
        return v.strip('[]()').split(',')[0].strip()
    return v

pom_cache = {}
def pom(g, a, v):
    k = (g, a, v)
    if k not in pom_cache:
        if not mvn_get(g, a, v, 'pom'):
            sys.exit(f'cannot fetch {g}:{a}:{v}:pom')
        root = ET.parse(path(g, a, v, 'pom')).getroot()
        t = lambda e, n, d=None: (e.findtext(NS + n) or d)
        deps, cons = [], []
        for d in root.findall(f'{NS}dependencies/{NS}dependency'):
            if t(d, 'scope', 'compile') in ('compile', 'runtime') and t(d, 'optional') != 'true' and t(d, 'version'):
                deps.append((t(d, 'groupId'), t(d, 'artifactId'), clean(t(d, 'version'))))
        for d in root.findall(f'{NS}dependencyManagement/{NS}dependencies/{NS}dependency'):
            if t(d, 'scope') != 'import' and t(d, 'version') and walked(t(d, 'groupId')):
                cons.append((t(d, 'groupId'), t(d, 'artifactId'), clean(t(d, 'version'))))
        pom_cache[k] = (t(root, 'packaging', 'jar'), deps, cons)
    return pom_cache[k]

def resolve(roots):
    sel = {}
    while True:
        missing = set()
        reqs, cons = defaultdict(set), defaultdict(set)
        for g, a, v in roots: reqs[(g, a)].add(v)
        seen, queue = set(), [(g, a) for g, a, _ in roots]
        while queue:
            ga = queue.pop()
            if ga in seen: continue
            seen.add(ga)
            v = sel.get(ga) or max(reqs[ga], key=vkey)
            if not walked(ga[0]): continue
            if (*ga, v) not in pom_cache and not os.path.exists(path(*ga, v, 'pom')):
                missing.add((*ga, v)); continue
            _, deps, cs = pom(*ga, v)
            for g, a, dv in deps:
                reqs[(g, a)].add(dv); queue.append((g, a))
            for g, a, cv in cs: cons[(g, a)].add(cv)
        new = {ga: max(reqs[ga] | cons.get(ga, set()), key=vkey) for ga in seen}
        if missing:
            prefetch(missing, 'pom')
            for c in missing: pom(*c)  # exits if still missing
        elif new == sel: return sel
        sel = new

def main():
    xml = '-x' in sys.argv
    roots = [tuple(c.split(':')[:3]) for c in sys.argv[1:] if c != '-x']
    sel = resolve(roots)
    prefetch([(g, a, v) for (g, a), v in sel.items() if walked(g) and pom(g, a, v)[0] == 'aar'], 'aar')
    for (g, a), v in sorted(sel.items()):
        if walked(g) and any(d[:2] in ((g, a + '-android'), (g, a + '-jvm')) for d in pom(g, a, v)[1]):
            continue  # KMP root: empty/metadata-only artifact, its -android/-jvm variant is listed
        kind = 'jar'
        if walked(g) and pom(g, a, v)[0] == 'aar':
            if not mvn_get(g, a, v, 'aar'):
                print(f'skipped {g}:{a}:{v}: no .aar', file=sys.stderr); continue
            kind = 'aar'
            meta = subprocess.run(['unzip', '-p', path(g, a, v, 'aar'),
                                   'META-INF/com/android/build/gradle/aar-metadata.properties'],
                                  capture_output=True, text=True).stdout
            m = re.search(r'minCompileSdk=(\d+)', meta)
            if m and int(m.group(1)) > MAX_SDK:
                print(f'WARNING {g}:{a}:{v} needs compileSdk {m.group(1)}', file=sys.stderr)
        elif walked(g) and not mvn_get(g, a, v, 'jar'):
            print(f'skipped {g}:{a}:{v}: no .jar', file=sys.stderr); continue
        if not xml: print(f'{g}:{a}:{v}:{kind}')
        elif kind == 'aar':
            print(f'<artifactItem><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>aar</type></artifactItem>')
        else:
            print(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version></dependency>')

main()
