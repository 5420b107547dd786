package com.daldara.game.common.code.impl;

import org.json.JSONObject;

import java.util.Map;

/**
 * 把 Map 编码成 JSON 文本
 */
public class JsonObjectCoder {

    /**
     * @param extra 未使用，调用方都传 null
     */
    public String encode(Map<String, String> data, Object extra) {
        return new JSONObject(data).toString();
    }
}
