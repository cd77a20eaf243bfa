#!/usr/bin/env python3
"""From resolved.tsv: put every jar (AAR -> its classes.jar and libs/*.jar) into libs/, each AAR's res/ into
libs/res/<stem>/ with its package in libs/res/packages.txt, then write the <dependencies> block of pom.xml
(between LIBS-BEGIN/LIBS-END) as system-scope entries."""
import os, re, shutil, sys, zipfile
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
libs = os.path.join(base, 'libs')
if os.path.islink(libs): sys.exit('libs/ is a link to shared libraries: not rebuilt here')
shutil.rmtree(libs, ignore_errors=True); os.makedirs(os.path.join(libs, 'res'))
entries, packages = [], []
for line in open(os.path.join(base, 'tools', 'resolved.tsv')):
    g, a, v, ext, f = line.rstrip('\n').split('\t')
    if ext == 'pom': continue
    stem = f'{g}__{a}__{v}'
    if ext == 'jar':
        dst = os.path.join(libs, stem + '.jar'); shutil.copy(f, dst); entries.append((g, a, v, stem))
        continue
    with zipfile.ZipFile(f) as z:
        names = z.namelist()
        if 'classes.jar' in names:
            with open(os.path.join(libs, stem + '.jar'), 'wb') as o: o.write(z.read('classes.jar'))
            entries.append((g, a, v, stem))
        for n in names:
            if n.startswith('libs/') and n.endswith('.jar'):
                s2 = stem + '__' + os.path.basename(n)[:-4]
                with open(os.path.join(libs, s2 + '.jar'), 'wb') as o: o.write(z.read(n))
                entries.append((g, a + '-' + os.path.basename(n)[:-4], v, s2))
        res = [n for n in names if n.startswith('res/') and not n.endswith('/')]
        if res:
            pkg = re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml')).group(1).decode()
            for n in res: z.extract(n, os.path.join(libs, 'res', stem))
            # ids that R.txt lists but no resource file declares (the R classes still name them)
            ids = re.findall(r'^int id (\w+) ', z.read('R.txt').decode(), re.M) if 'R.txt' in names else []
            os.makedirs(os.path.join(libs, 'res', stem, 'res', 'values'), exist_ok=True)
            with open(os.path.join(libs, 'res', stem, 'res', 'values', 'r-txt-ids.xml'), 'w') as o:
                o.write('<resources>' + ''.join(f'<item type="id" name="{i}"/>' for i in ids) + '</resources>\n')
            packages.append(f'{stem}\t{pkg}')
open(os.path.join(libs, 'res', 'packages.txt'), 'w').write('\n'.join(packages) + '\n')
deps = '\n'.join(f'''    <dependency><groupId>lib.{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>
      <scope>system</scope><systemPath>${{libs.dir}}/{stem}.jar</systemPath></dependency>''' for g, a, v, stem in entries)
pom = os.path.join(base, 'pom.xml')
s = open(pom).read()
s = re.sub(r'(<!-- LIBS-BEGIN -->).*?(\s*<!-- LIBS-END -->)', lambda m: m.group(1) + '\n' + deps + m.group(2), s, flags=re.S)
open(pom, 'w').write(s)
print(len(entries), 'jars,', len(packages), 'resource packages in', libs)
