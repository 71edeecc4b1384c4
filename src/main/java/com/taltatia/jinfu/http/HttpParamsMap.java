/*
 * Each new map starts with sourceId "2", the app version name and the channel; callers add request
 * keys and may overwrite these.
 */
package com.taltatia.jinfu.http;

import com.taltatia.jinfu.app.JinFuApp;
import com.taltatia.jinfu.utils.ChannelUtil;
import com.taltatia.jinfu.utils.JinFuUtils;

import java.util.HashMap;

public class HttpParamsMap<S, O> extends HashMap<String, Object> {
    public HttpParamsMap(){
        this.put("sourceId", "2");
        this.put("version", JinFuUtils.getVersionName());
        this.put("channel", ChannelUtil.getChannel(JinFuApp.getContext()));
    }

}
