#!/usr/bin/env python3
# usage: set-excludes.py POM LIST -- writes the files of LIST into POM's marked exclude list.
import sys,re
pom,lst=sys.argv[1],sys.argv[2]
files=[l.strip() for l in open(lst) if l.strip()]
s=open(pom).read()
body=''.join('            <exclude>%s</exclude>\n'%f.replace('$','?') for f in files)
s=re.sub(r'(<!-- EXCLUDE-LIST-BEGIN[^\n]*\n)(.*?)(\s*<!-- EXCLUDE-LIST-END -->)',lambda m:m.group(1)+body+m.group(3).lstrip('\n').rjust(0),s,flags=re.S)
open(pom,'w').write(s)
