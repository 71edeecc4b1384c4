package com.taltatia.jinfu.adapter;
