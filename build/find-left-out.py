"""Finds which files of src/main/java (with src/main/mended over it) compile together and writes build/left-out.txt with the others.
Compiles all sources with kotlinc (Java files as references), then javac; drops each file with an error
and repeats until both pass. Usage: python3 build/find-left-out.py [workdir] [--write]
Needs target/classes (mvn generate-sources) and the compile class path in target/cp.txt
(mvn dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.outputFile=target/cp.txt)."""
import glob, json, os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
MENDED = os.path.join(ROOT, 'src/main/mended')
args = [a for a in sys.argv[1:] if not a.startswith('--')]
WORK = args[0] if args else os.path.join(ROOT, 'target/left-out-check')
os.makedirs(WORK, exist_ok=True)
M2 = os.path.expanduser('~/.m2/repository/org/jetbrains')
KCP = ':'.join(glob.glob(M2 + '/kotlin/kotlin-compiler-embeddable/2.2.21/*.jar') + glob.glob(M2 + '/kotlin/kotlin-stdlib/2.2.21/*.jar')
               + glob.glob(M2 + '/kotlin/kotlin-script-runtime/2.2.21/*.jar') + glob.glob(M2 + '/kotlin/kotlin-daemon-embeddable/2.2.21/*.jar')
               + glob.glob(M2 + '/intellij/deps/trove4j/*/*.jar') + glob.glob(M2 + '/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/*.jar')
               + glob.glob(M2 + '/annotations/13.0/*.jar') + sorted(glob.glob(M2 + '/kotlin/kotlin-reflect/*/kotlin-reflect-*.jar'))[-1:])
CP = ROOT + '/target/classes:' + open(ROOT + '/target/cp.txt').read().strip()
def path(f):
    return ('src/main/mended/' if os.path.exists(os.path.join(MENDED, f)) else 'src/main/java/') + f


STUBS = sorted(os.path.relpath(os.path.join(d, x), ROOT) for s in ('stubs/mlkit-face', 'stubs/traceroute')
               for d, _, xs in os.walk(os.path.join(ROOT, s)) for x in xs)
every = sorted(os.path.relpath(os.path.join(d, f), SRC) for d, _, fs in os.walk(SRC) for f in fs)


def compile_kotlin(files):
    out = WORK + '/kotlin'
    shutil.rmtree(out, ignore_errors=True)
    r = subprocess.run(['java', '-Xmx3g', '-cp', KCP, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect',
                        '-jvm-target', '17', '-nowarn', '-Xjvm-default=all-compatibility', '-cp', CP, '-d', out]
                       + [path(f) for f in files] + STUBS, capture_output=True, text=True, cwd=ROOT)
    return errors(r, r'(?:' + re.escape(ROOT) + r'/)?src/main/(?:java|mended)/(\S+?\.kt):(\d+):\d+: error: (.*)')


def compile_java(files):
    out = WORK + '/java'
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    r = subprocess.run(['javac', '-J-Xmx3g', '-nowarn', '-Xmaxerrs', '100000', '-proc:none', '-d', out, '-cp', WORK + '/kotlin:' + CP]
                       + [path(f) for f in files if f.endswith('.java')] + [s for s in STUBS if s.endswith('.java')], capture_output=True, text=True, cwd=ROOT)
    return errors(r, r'src/main/(?:java|mended)/(\S+?\.java):(\d+): error: (.*)')


def errors(result, pattern):
    found = {}
    for line in (result.stdout + result.stderr).splitlines():
        m = re.match(pattern, line)
        if m:
            found.setdefault(m.group(1), []).append('line %s: %s' % (m.group(2), m.group(3)))
    if result.returncode != 0 and not found:
        sys.exit((result.stdout + result.stderr)[-3000:])
    return found


left_out = {}
while True:
    files = [f for f in every if f not in left_out]
    found = compile_kotlin(files) or compile_java(files)
    if not found:
        break
    left_out.update(found)
    print('left out: %d' % len(left_out), flush=True)
json.dump(left_out, open(WORK + '/left-out.json', 'w'), indent=1)
print('compiles: %d, left out: %d' % (len(every) - len(left_out), len(left_out)))
if '--write' in sys.argv:
    # Each line's reason for staying out ("  -- reason") is kept.
    reasons = dict(re.match(r'src/main/java/(\S+) .*?(  -- .*)$', l).groups() for l in open(ROOT + '/build/left-out.txt') if ' -- ' in l)
    with open(ROOT + '/build/left-out.txt', 'w') as out:
        out.write('# First-commit files that are not in the build yet: path, the first compile error (made by build/find-left-out.py), then after -- why it stays out.\n')
        for f in sorted(left_out):
            out.write('src/main/java/%s  %s%s\n' % (f, left_out[f][0], reasons.get(f, '')))
