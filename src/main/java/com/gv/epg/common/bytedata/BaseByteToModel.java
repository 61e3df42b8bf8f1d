package com.gv.epg.common.bytedata;

import com.gv.core.datastructure.Dto;

import java.nio.charset.StandardCharsets;

import net.sf.json.JSONObject;

public abstract class BaseByteToModel {
	protected Dto dto;

	/**
	 * The bytes are one message of UTF-8 JSON text; the parsed object is put under "jsonObj".
	 */
	public Dto getBodyObj(byte[] bytes) {
		Dto body = new Dto();
		body.put("jsonObj", JSONObject.fromObject(new String(bytes, StandardCharsets.UTF_8)));
		return body;
	}
}
