package com.taltatia.jinfu.stubserver;

/**
 * Answers one call: an ASMX method or a Retrofit path.
 */
public interface Handler {
    Reply handle(Call call) throws Exception;
}
