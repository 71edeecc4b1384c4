package com.taltatia.jinfu.activity;
