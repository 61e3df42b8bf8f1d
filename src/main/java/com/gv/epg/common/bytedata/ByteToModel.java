package com.gv.epg.common.bytedata;

import com.gv.core.datastructure.Dto;

/**
 * Turns one message's bytes into a Dto and stores what it carries.
 */
public interface ByteToModel {
	Dto byteToModel(byte[] bytes) throws Exception;
}
