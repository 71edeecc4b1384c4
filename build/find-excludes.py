#!/usr/bin/env python3
# usage: find-excludes.py ROOT OUT  -- after `mvn clean dependency:build-classpath -Dmdep.outputFile=target/cp.txt
# generate-sources` in ROOT: finds the fixed point of files under ROOT/src/main/java that do not
# compile (compile the rest, drop files with errors, repeat); writes their paths to OUT.
import subprocess, re, os, sys, glob
root=sys.argv[1]; out=sys.argv[2]; src=root+'/src/main/java'
cp=open(root+'/target/cp.txt').read().strip()+':'+root+'/target/classes'
allf=[os.path.relpath(p,src) for p in glob.glob(src+'/**/*.java',recursive=True)]
allf=[f for f in allf if not re.match(r'com/taltatia/jinfu/R\$',f)]
extra=glob.glob(root+'/stubs/sdk/**/*.java',recursive=True)+glob.glob(root+'/target/generated-sources/r/**/*.java',recursive=True)
excluded=set(); it=0; work=root+'/target/excl'
subprocess.run(['rm','-rf',work])
while True:
    it+=1
    files=[src+'/'+f for f in allf if f not in excluded]
    subprocess.run(['rm','-rf',work+'/out']); os.makedirs(work+'/out')
    open(work+'/files.txt','w').write('\n'.join(files+extra))
    r=subprocess.run(['javac','-nowarn','-proc:none','-source','8','-target','8','-encoding','UTF-8','-Xmaxerrs','100000','-cp',cp,'-d',work+'/out','@'+work+'/files.txt'],capture_output=True,text=True)
    errs=set()
    for m in re.finditer(r'^(/[^:\n]+\.java):\d+: error',r.stderr,re.M):
        p=m.group(1)
        if p.startswith(src+'/'): errs.add(os.path.relpath(p,src))
        else: print('ERROR OUTSIDE src/main/java:',p)
    open(work+'/iter%d.err'%it,'w').write(r.stderr)
    print('iter',it,'errors in',len(errs),'files',flush=True)
    if r.returncode==0: break
    if not errs:
        print(r.stderr[-3000:]); sys.exit(1)
    excluded|=errs
open(out,'w').write(''.join(f+'\n' for f in sorted(excluded)))
print('excluded',len(excluded),'of',len(allf),'- first-round errors in',work+'/iter1.err')
